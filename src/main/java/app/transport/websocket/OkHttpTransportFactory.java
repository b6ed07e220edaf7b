package app.transport.websocket;

import app.log.TrafficStatsThreadFactory;
import j.p;
import j.x;

import java.net.URI;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class OkHttpTransportFactory {

    public final j.g_2 httpClient;

    public OkHttpTransportFactory(j.g_2 httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Every channel gets a fresh client builder and its own dispatcher.
     */
    public FrameChannel createTransport(URI uri, ChannelCallback callback) {
        return new OkHttpFrameChannel(createClientBuilder(), uri, callback);
    }

    public final x.a_2 createClientBuilder() {
        return new x.a_2()
                .e(createDispatcher())
                .b(httpClient)
                .c(7500L, TimeUnit.MILLISECONDS)
                .M(5000L, TimeUnit.MILLISECONDS);
    }

    // Dispatcher whose threads are created through the tagging thread factory
    public final p createDispatcher() {
        // No core threads and a SynchronousQueue: each task takes an idle thread or starts a new
        // one. Idle threads exit after 60 s.
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new TrafficStatsThreadFactory(
                        j.h0.b_2.I("OkHttp Dispatcher", false),
                        143));

        return new p(executorService);
    }
}
