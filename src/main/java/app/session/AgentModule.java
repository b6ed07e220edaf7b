package app.session;

import android.content.Context;

import app.annotation.EventName;
import app.converter.SerializerRegistry;
import app.core.api.AgentConfig;
import app.core.api.Handler;
import app.core.api.Responder;
import app.core.events.EventBus;
import app.log.CyraRixLog;
import app.sdk.session.common.message.IncomingMessage;
import app.sdk.session.common.message.MessageContract;
import app.sdk.session.common.sink.DataSink;
import app.sdk.session.internal.plugin.PluginCallback;
import app.service.scheduler.Scheduler;
import cyrarix.storage.StorageApi;

/**
 * A plug-in of the session. The session calls init once, then start and resume; stop when the
 * session is disabled and resume when it comes back. Requests that a module registers are answered
 * on its scheduler, and what it emits goes to the server as events.
 */
public abstract class AgentModule {

    public Context context;
    public AgentConfig config;
    public EventBus bus;
    public Scheduler scheduler;
    public StorageApi storage;
    public DataSink dataSink;
    public PluginCallback callback;
    public final SerializerRegistry registry = new SerializerRegistry();
    private boolean resumed;

    public final void init(Context context, DataSink dataSink, MessageContract contract, PluginCallback callback, StorageApi storage) {
        this.dataSink = dataSink;
        this.callback = callback;
        initialize(context, new AgentConfig(), contract, callback, storage);
    }

    public void initialize(Context context, AgentConfig config, EventBus bus, Scheduler scheduler, StorageApi storage) {
        this.context = context;
        this.config = config;
        this.bus = bus;
        this.scheduler = scheduler;
        this.storage = storage;
        registerTypes(registry);
        registerRoutes();
        init();
    }

    public void init() {
    }

    public void registerTypes(SerializerRegistry registry) {
    }

    public void registerRoutes() {
    }

    public void start() {
    }

    public void stop() {
        onPause();
    }

    /**
     * The first resume follows start; a later one follows stop, so it starts the module again.
     */
    public void resume() {
        if (resumed) {
            start();
        }
        resumed = true;
        onResume();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public String getTypeName() {
        return getClass().getSimpleName();
    }

    /**
     * The name the session start reports for this module.
     */
    public String getName() {
        return getTypeName();
    }

    public String getStorageKey() {
        return getName();
    }

    public StorageApi getStorage() {
        return storage;
    }

    public final <Req, Resp> void registerHandler(Class<Req> type, final Handler<Req, Resp> handler) {
        dataSink.register(type, new Handler<Req, Resp>() {
            @Override
            public void handle(final int id, final Req request, final Responder<Resp> responder) {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.handle(id, request, responder);
                        } catch (Exception e) {
                            responder.failure(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends an event under the name its class carries in EventName.
     */
    public final void emit(Object event) {
        post(event.getClass().getAnnotation(EventName.class).value(), event);
    }

    /**
     * Sends data as an event under this module's name.
     */
    public final void send(Object data) {
        post(getName(), data);
    }

    public final void post(String name, Object payload) {
        bus.post(new IncomingMessage.EventMessage(name, System.currentTimeMillis(), payload));
    }

    public final void sendError(String message) {
        callback.reportError(getName(), message);
    }

    public void handleError(Throwable error) {
        reportFailure(error);
    }

    public void reportFailure(Throwable error) {
        CyraRixLog.warning(error);
        sendError(String.valueOf(error));
    }
}
