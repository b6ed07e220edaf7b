package app.transport.websocket;

import app.log.SdkLog;
import j.b0;
import j.f0;
import j.g0;
import j.x;
import j.z;

import java.net.URI;

import k.h_2;

/**
 * Each open call makes a new socket. connected turns true only after the open event, so isOpen is
 * false during the handshake.
 */
public final class OkHttpFrameChannel implements FrameChannel {

    public final ChannelCallback callback;
    public final z request;
    public final x.a_2 clientBuilder;

    public f0 webSocket;
    public boolean connected;

    public OkHttpFrameChannel(x.a_2 clientBuilder, URI uri, ChannelCallback callback) {
        this.callback = callback;
        this.clientBuilder = clientBuilder;
        request = new z.a_2().h(uri.toString()).b();
    }

    @Override
    public void open() {
        webSocket = clientBuilder.a().a(request, new g0() {
            @Override
            public void a(f0 fs, int code, String reason) {
                // Reported as an error with the reason. Clearing connected makes later sends drop
                // their bytes.
                SdkLog.info("socket closed");
                callback.onError(new RuntimeException(reason));
                connected = false;
            }

            @Override
            public void b(f0 fs, int code, String reason) {
                // Reports the reason as an error. connected is not changed on this path.
                SdkLog.info("closing socket");
                callback.onError(new RuntimeException(reason));
            }

            @Override
            public void c(f0 fs, Throwable t, b0 response) {
                // This failure path also clears connected, so sendBytes stops writing.
                SdkLog.info("socket error");
                callback.onError(t);
                connected = false;
            }

            @Override
            public void e(f0 fs, h_2 bytes) {
                callback.onData(bytes.c());
            }

            @Override
            public void f(f0 fs, b0 response) {
                SdkLog.info("socket opened");
                // Set before onOpen so that a send made from inside the callback goes through.
                connected = true;
                callback.onOpen();
            }
        });
    }

    @Override
    public boolean isOpen() {
        return webSocket != null && connected;
    }

    @Override
    public void sendBytes(byte[] bytes) {
        // Bytes are silently dropped when the socket is not open.
        if (webSocket != null && isOpen()) {
            webSocket.a(h_2.C(bytes));
        }
    }

    @Override
    public void close() {
        if (webSocket != null) {
            // cancel drops the connection at once instead of closing it with a status code.
            webSocket.cancel();
        }
    }
}
