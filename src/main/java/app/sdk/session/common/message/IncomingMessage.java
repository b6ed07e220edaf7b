package app.sdk.session.common.message;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

/**
 * A message on the session socket, written as JSON with its kind under "type". Commands come from
 * the server and go back with the same id as their answers; events go to the server in batches.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = IncomingMessage.CommandMessage.class, name = "command"),
        @JsonSubTypes.Type(value = IncomingMessage.EventMessage.class, name = "event"),
        @JsonSubTypes.Type(value = IncomingMessage.EventBatch.class, name = "batch")
})
public abstract class IncomingMessage {

    /**
     * An action request, or the answer to one: then it carries either the result as payload or an
     * error.
     */
    public static final class CommandMessage extends IncomingMessage {
        @JsonProperty("id")
        public final int id;
        @JsonProperty("action")
        public final String action;
        @JsonProperty("payload")
        public final Object payload;
        @JsonProperty("error")
        public final String error;

        @JsonCreator
        public CommandMessage(@JsonProperty("id") int id,
                              @JsonProperty("action") String action,
                              @JsonProperty("payload") Object payload,
                              @JsonProperty("error") String error) {
            this.id = id;
            this.action = action;
            this.payload = payload;
            this.error = error;
        }
    }

    public static final class EventMessage extends IncomingMessage {
        @JsonProperty("name")
        public final String name;
        @JsonProperty("time")
        public final long time;
        @JsonProperty("payload")
        public final Object payload;

        @JsonCreator
        public EventMessage(@JsonProperty("name") String name,
                            @JsonProperty("time") long time,
                            @JsonProperty("payload") Object payload) {
            this.name = name;
            this.time = time;
            this.payload = payload;
        }
    }

    /**
     * Events flushed together under one sequence id.
     */
    public static final class EventBatch extends IncomingMessage {
        @JsonProperty("id")
        public final int id;
        @JsonProperty("events")
        public final List<EventMessage> events;

        @JsonCreator
        public EventBatch(@JsonProperty("id") int id, @JsonProperty("events") List<EventMessage> events) {
            this.id = id;
            this.events = events;
        }
    }
}
