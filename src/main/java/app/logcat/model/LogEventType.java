package app.logcat.model;

/**
 * Log priorities; a logcat level letter names the first constant that starts with it.
 */
public enum LogEventType {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    ASSERT
}
