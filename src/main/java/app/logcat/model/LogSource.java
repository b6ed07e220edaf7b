package app.logcat.model;

/**
 * Where a log line came from.
 */
public enum LogSource {
    SYSTEM
}
