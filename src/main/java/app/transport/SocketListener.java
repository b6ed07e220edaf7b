/*
 * Receives incoming messages delivered over a socket connection.
 */
package app.transport;

import app.sdk.session.common.message.IncomingMessage;

public interface SocketListener {
    void onMessage(IncomingMessage message);
}
