/*
 * Agent module named "logs" that streams system log lines as LogEvent messages. init builds one
 * LogcatReader with default parameters and adds it to the session list. start registers the
 * session listener and starts or restarts each reader with a LogSink, and stop clears the registry
 * and stops every reader. Each parsed line passes through the EventTransform, and non-null results
 * are sent; reader errors are sent as error messages.
 */
package app.logcat;

import app.logs.parse.LogLineParser;
import app.session.AgentModule;

import app.converter.SerializerRegistry;
import app.converter.TypeConverter;
import app.logcat.message.LogcatRequest;
import app.logcat.message.LogcatText;
import app.logcat.model.LogEvent;
import app.logcat.model.LogEventType;
import app.logcat.model.LogSource;
import app.logcat.model.LogcatParameters;

import app.log.CyraRixLog;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class LogcatModule extends AgentModule {
    /**
     * Default transform used by the no-argument constructor. It passes every event through, so
     * nothing is dropped.
     */
    public static final EventTransform IDENTITY = new EventTransform() {
        @Override
        public LogEvent transform(LogEvent event) {
            return event;
        }
    };
    /**
     * Captured once at construction, and its ID is stamped on every event the factory creates.
     */
    public final TimeZone timeZone = TimeZone.getDefault();
    public final SessionListener logsListener = new SessionListener();
    public final EventFactory eventFactory = new EventFactory();
    public final EventTransform transform;
    public final List<LogSession> sessions;


    public LogcatModule() {
        this(IDENTITY);
    }

    @Override
    public void registerTypes(SerializerRegistry registry) {
        // The empty anonymous subclasses record their generic type arguments in their class
        // signatures.
        registry.register(LogcatRequest.class, new TypeConverter<Void, LogcatRequest>() {
        });
        registry.register(LogcatText.class, new TypeConverter<String, LogcatText>() {
        });
    }

    @Override
    public void init() {
        LogcatParameters params = new LogcatParameters();
        LogcatReader reader = new LogcatReader(params, this.eventFactory);

        LogcatModule.LogSession session = new LogcatModule.LogSession(reader);
        this.sessions.add(session);
    }

    @Override
    public void start() {
        LogsRegistry.set(this.logsListener);

        for (LogSession session : this.sessions) {
            try {
                LogcatReader logcatReader = LogSession.getLogcat(session);
                // A reader counts as started once it has a callback, so calling start again
                // restarts the existing process instead of attaching a new sink.
                if (logcatReader.isStarted()) {
                    logcatReader.restart();
                } else {
                    logcatReader.start(new LogSink());

                }
            } catch (IOException ex) {
                // A reader that fails to launch is reported and logged, and the loop goes on to
                // the remaining sessions.
                this.handleError(ex);
                CyraRixLog.warning(ex);
            }
        }

    }

    @Override
    public void stop() {
        LogsRegistry.clear();
        for (LogSession session : this.sessions) {
            LogSession.getLogcat(session).stop();
        }

    }

    public LogcatModule(EventTransform transform) {
        this.transform = transform;
        this.sessions = new LinkedList();
    }

    @Override
    public String getName() {
        return "logs";
    }

    public final class EventFactory implements LogLineParser.EntryFactory {
        public EventFactory() {
        }

        @Override
        public LogEvent createEntry(long timestamp, LogEventType type, Integer pid, String tag, String message) {
            // Every entry is marked with the SYSTEM source and carries the module's time zone ID.
            return new LogEvent(timestamp, type, LogSource.SYSTEM, timeZone.getID(), pid, tag, message);
        }
    }

    public static final class LogSession {
        public final LogcatReader logcat;

        public LogSession(LogcatReader logcat) {
            this.logcat = logcat;
        }

        public static LogcatReader getLogcat(LogcatModule.LogSession session) {
            return session.logcat;
        }
    }

    public interface EventTransform {
        LogEvent transform(LogEvent event);
    }

    public final class SessionListener implements LogsRegistry.Listener {
        public SessionListener() {
        }
    }

    public final class LogSink implements LogcatReader.LogcatCallback {
        public LogSink() {
        }

        @Override
        public void onEntry(LogEvent event) {
            LogEvent transformed = transform.transform(event);
            // A transform can return null to drop an event, and only non-null results are sent.
            if (transformed != null) {
                LogcatModule.this.send(transformed);
            }

        }

        @Override
        public void onError(String message) {
            LogcatModule.this.sendError(message);
        }
    }
}
