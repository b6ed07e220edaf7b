/*
 * Thin facade over a Transport. Calls pass straight through, and transport events are relayed to a
 * single replaceable ClientCallback.
 */
package app.transport;

import app.packet.Packet;
import app.transport.websocket.Transport;
import app.transport.websocket.TransportCallback;

import java.net.URI;

public final class WebSocketClient {
    public final Transport transport;
    public ClientCallback listener;

    public WebSocketClient(Transport transport) {
        this.transport = transport;
        // transportCallback is a field initializer, which Java runs before the constructor body,
        // so it is already non-null here even though it is declared later.
        this.transport.setCallback(transportCallback);
    }

    public void connect(URI uri) {
        transport.connect(uri);
    }

    public void close() {
        transport.close();
    }

    public void setListener(ClientCallback value) {
        listener = value;
    }

    public void send(Packet packet) {
        transport.send(packet);
    }

    // Forwards transport events to the current listener
    public final TransportCallback transportCallback = new TransportCallback() {
        @Override
        public void onOpen() {
            listener.onOpen();
        }

        @Override
        public void onError(Throwable error) {
            listener.onError(error);
        }

        @Override
        public void onMessage(Packet packet) {
            listener.onMessage(packet);
        }
    };

    public interface ClientCallback {
        void onOpen();
        void onError(Throwable error);
        void onMessage(Packet packet);
    }
}
