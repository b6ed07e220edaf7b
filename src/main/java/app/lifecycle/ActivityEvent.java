package app.lifecycle;

/**
 * Wrapper for android lifecycle callbacks
 */
public enum ActivityEvent {
    /**
     * Values are compared only by identity when deduplicating, never by their order.
     */
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
}
