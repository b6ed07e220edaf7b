/*
 * Adapts an OkHttp WebSocket to FrameChannel. open builds a client from the supplied builder and
 * starts the connection, and OkHttp listener events are mapped onto the ChannelCallback. The
 * connected flag, set by those events on OkHttp threads, gates isOpen and sendBytes. Closing and
 * failure are both reported through onError.
 */
package app.transport.websocket;

import app.log.CyraRixLog;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.net.URI;

import okio.ByteString;

public final class OkHttpFrameChannel implements FrameChannel {

    public final ChannelCallback callback;
    public final Request request;
    public final OkHttpClient.Builder clientBuilder;

    public WebSocket webSocket;
    /**
     * Volatile because OkHttp writes it on its own threads while senders read it on theirs.
     */
    public volatile boolean connected;

    public OkHttpFrameChannel(OkHttpClient.Builder clientBuilder, URI uri, ChannelCallback callback) {
        this.callback = callback;
        this.clientBuilder = clientBuilder;
        request = new Request.Builder().url(uri.toString()).build();
    }

    @Override
    public void open() {
        // The call returns before the handshake completes, and connected stays false until onOpen
        // fires.
        webSocket = clientBuilder.build().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onClosed(WebSocket fs, int code, String reason) {
                CyraRixLog.info("socket closed");
                callback.onError(new RuntimeException(reason));
                connected = false;
            }

            @Override
            public void onClosing(WebSocket fs, int code, String reason) {
                CyraRixLog.info("closing socket");
                callback.onError(new RuntimeException(reason));
            }

            @Override
            public void onFailure(WebSocket fs, Throwable t, Response response) {
                CyraRixLog.info("socket error");
                callback.onError(t);
                connected = false;
            }

            @Override
            public void onMessage(WebSocket fs, ByteString bytes) {
                callback.onData(bytes.asByteBuffer());
            }

            @Override
            public void onOpen(WebSocket fs, Response response) {
                CyraRixLog.info("socket opened");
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
        // Bytes sent while the channel is not open are dropped without notice.
        if (webSocket != null && isOpen()) {
            webSocket.send(ByteString.of(bytes));
        }
    }

    @Override
    public void close() {
        if (webSocket != null) {
            // cancel releases the connection at once instead of performing a close handshake.
            webSocket.cancel();
        }
    }
}
