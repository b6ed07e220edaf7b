package app.core.events;

import app.sdk.session.common.message.IncomingMessage;

/**
 * Carries a module's messages to the session.
 */
public interface EventBus {
    void post(IncomingMessage message);
}
