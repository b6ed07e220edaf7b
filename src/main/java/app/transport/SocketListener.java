package app.transport;

import app.message.IncomingMessage;

/**
 * Receives one IncomingMessage per call from the socket layer.
 */
public interface SocketListener {
    void onMessage(IncomingMessage message);
}
