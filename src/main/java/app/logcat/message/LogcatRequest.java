package app.logcat.message;

/**
 * The logs module's request message type; it carries no data.
 */
public final class LogcatRequest {
}
