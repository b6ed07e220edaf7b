/*
 * Creates OkHttpFrameChannels. Each gets its own freshly built OkHttpClient builder, which applies
 * the given certificate pinner, a 7.5 second connect timeout, a 5 second WebSocket ping interval
 * and a dedicated dispatcher.
 */
package app.transport.websocket;

import app.log.TrafficStatsThreadFactory;
import okhttp3.CertificatePinner;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

import java.net.URI;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class OkHttpTransportFactory {

    public final CertificatePinner httpClient;

    public OkHttpTransportFactory(CertificatePinner httpClient) {
        this.httpClient = httpClient;
    }

    public FrameChannel createTransport(URI uri, ChannelCallback callback) {
        // Each channel gets a new builder, and so a new dispatcher thread pool.
        return new OkHttpFrameChannel(createClientBuilder(), uri, callback);
    }

    public final OkHttpClient.Builder createClientBuilder() {
        return new OkHttpClient.Builder()
                .dispatcher(createDispatcher())
                .certificatePinner(httpClient)
                .connectTimeout(7500L, TimeUnit.MILLISECONDS)
                .pingInterval(5000L, TimeUnit.MILLISECONDS);
    }

    // Dispatcher whose threads are created through the tagging thread factory
    public final Dispatcher createDispatcher() {
        // Zero core threads with a SynchronousQueue means every task is handed straight to an idle
        // thread or to a new one, and idle threads exit after 60 seconds. OkHttp's non-daemon
        // thread factory is wrapped by TrafficStatsThreadFactory together with the value 143.
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new TrafficStatsThreadFactory(
                        Util.threadFactory("OkHttp Dispatcher", false),
                        143));

        return new Dispatcher(executorService);
    }
}
