package app.logcat.message;

/**
 * The logs module's text message type; it carries a string.
 */
public final class LogcatText {
}
