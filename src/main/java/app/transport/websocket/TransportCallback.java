/*
 * Receives open, error and decoded packet events from a Transport.
 */
package app.transport.websocket;

import app.packet.Packet;

public interface TransportCallback {
    void onOpen();
    void onError(Throwable error);
    void onMessage(Packet packet);
}
