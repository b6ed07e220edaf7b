/*
 * Packet-level connection to a URI that reports its events to one TransportCallback.
 */
package app.transport.websocket;

import app.packet.Packet;

import java.net.URI;

public interface Transport {
    void setCallback(TransportCallback callback);
    void connect(URI uri);
    void close();
    void send(Packet packet);
}
