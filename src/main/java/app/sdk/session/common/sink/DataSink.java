package app.sdk.session.common.sink;

import app.annotation.ActionName;
import app.core.api.Handler;
import app.core.api.Responder;
import app.sdk.session.common.message.IncomingMessage;
import app.transport.SocketListener;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each command to the handler registered for its action, with the payload read as that
 * handler's request class, and sends the handler's answer back under the command's id.
 */
public final class DataSink {

    public final SocketListener listener;
    public final ObjectMapper mapper;
    public final Map<String, Class<?>> requestTypes = new ConcurrentHashMap<>();
    public final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    public DataSink(SocketListener listener, ObjectMapper mapper) {
        this.listener = listener;
        this.mapper = mapper;
    }

    /**
     * The request class must carry an ActionName; a later handler for the same action replaces the
     * earlier one.
     */
    public void register(Class<?> requestType, Handler handler) {
        String action = requestType.getAnnotation(ActionName.class).value();
        requestTypes.put(action, requestType);
        handlers.put(action, handler);
    }

    @SuppressWarnings("unchecked")
    public void dispatch(final IncomingMessage.CommandMessage command) {
        Responder<Object> responder = new Responder<Object>() {
            @Override
            public void success(Object result) {
                listener.onMessage(new IncomingMessage.CommandMessage(command.id, command.action, result, null));
            }

            @Override
            public void failure(Throwable error) {
                listener.onMessage(new IncomingMessage.CommandMessage(command.id, command.action, null, String.valueOf(error)));
            }
        };
        Handler handler = handlers.get(command.action);
        if (handler == null) {
            responder.failure(new IllegalArgumentException("Unknown action " + command.action));
            return;
        }
        try {
            Object payload = command.payload != null ? command.payload : Collections.emptyMap();
            handler.handle(command.id, mapper.convertValue(payload, requestTypes.get(command.action)), responder);
        } catch (Exception e) {
            responder.failure(e);
        }
    }
}
