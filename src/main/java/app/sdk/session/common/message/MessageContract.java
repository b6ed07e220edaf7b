package app.sdk.session.common.message;

import app.core.events.EventBus;
import app.transport.SocketListener;

/**
 * The way from the modules to the session: every message posted here goes to the session's
 * listener, which batches events and sends the rest at once.
 */
public final class MessageContract implements EventBus {

    public final SocketListener listener;

    public MessageContract(SocketListener listener) {
        this.listener = listener;
    }

    @Override
    public void post(IncomingMessage message) {
        listener.onMessage(message);
    }
}
