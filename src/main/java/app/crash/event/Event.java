/*
 * Holds one crash report the way Jackson maps it to JSON, with each field under its @JsonProperty
 * name. EventBuilder fills it in. The exception map holds the list of ExceptionValue entries that
 * describe the cause chain.
 */
package app.crash.event;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * One crash report in the error store's JSON form.
 */
public final class Event {

    @JsonProperty("event_id") public final String eventId;
    @JsonProperty("timestamp") public final String timestamp;
    @JsonProperty("level") public final String level;
    /**
     * The same for every event and not a constructor argument.
     */
    @JsonProperty("platform") public final String platform = "java";
    @JsonProperty("release") public final String release;
    @JsonProperty("tags") public final Map<String, String> tags;
    /**
     * EventBuilder puts a single "values" key here, mapping to the cause chain with the innermost
     * cause first.
     */
    @JsonProperty("exception") public final Map<String, List<ExceptionValue>> exception;

    public Event(String eventId, String timestamp, String level, String release, Map<String, String> tags,
                 Map<String, List<ExceptionValue>> exception) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.level = level;
        this.release = release;
        this.tags = tags;
        this.exception = exception;
    }

    /**
     * One throwable of the cause chain; its frames run from the outermost call to the throw.
     */
    public static final class ExceptionValue {
        @JsonProperty("type") public final String type;
        @JsonProperty("value") public final String value;
        /**
         * In EventBuilder's output this holds "type" and "handled", both chosen from the handled
         * flag.
         */
        @JsonProperty("mechanism") public final Map<String, Object> mechanism;
        /**
         * A single "frames" key, with one map per stack frame holding module, function, filename
         * and lineno.
         */
        @JsonProperty("stacktrace") public final Map<String, List<Map<String, Object>>> stacktrace;

        public ExceptionValue(String type, String value, Map<String, Object> mechanism,
                              Map<String, List<Map<String, Object>>> stacktrace) {
            this.type = type;
            this.value = value;
            this.mechanism = mechanism;
            this.stacktrace = stacktrace;
        }
    }
}
