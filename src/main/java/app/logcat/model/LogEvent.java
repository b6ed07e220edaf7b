/*
 * Holds one parsed log line as an immutable value that Jackson writes under the name annotated on
 * each field. The seven-argument constructor is for lines that have a parsed tag; withRawLine
 * copies an event and attaches the whole line.
 */
package app.logcat.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One parsed logcat line.
 */
public final class LogEvent {

    @JsonProperty("timestamp") public final long timestamp;
    @JsonProperty("type") public final LogEventType type;
    @JsonProperty("source") public final LogSource source;
    @JsonProperty("timeZone") public final String timeZone;
    /**
     * This is boxed, so it may be null when no process id is known.
     */
    @JsonProperty("pid") public final Integer pid;
    @JsonProperty("tag") public final String tag;
    @JsonProperty("message") public final String message;

    /**
     * The whole line, kept only when no tag could be parsed from it.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("rawLine") public final String rawLine;

    public LogEvent(long timestamp, LogEventType type, LogSource source, String timeZone, Integer pid,
                    String tag, String message) {
        // Leaves rawLine null, and NON_NULL then drops that key from the JSON entirely.
        this(timestamp, type, source, timeZone, pid, tag, message, null);
    }

    public LogEvent(long timestamp, LogEventType type, LogSource source, String timeZone, Integer pid,
                    String tag, String message, String rawLine) {
        this.timestamp = timestamp;
        this.type = type;
        this.source = source;
        this.timeZone = timeZone;
        this.pid = pid;
        this.tag = tag;
        this.message = message;
        this.rawLine = rawLine;
    }

    /**
     * Returns a new event and leaves this one unchanged. Passing null gives a copy without
     * rawLine.
     */
    public LogEvent withRawLine(String line) {
        return new LogEvent(timestamp, type, source, timeZone, pid, tag, message, line);
    }
}
