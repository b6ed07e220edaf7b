/*
 * Carries out the coordinator's session actions and connects them to the network, the offline
 * event store and plugin modules. Plugin messages arrive through messageHandler. Event messages
 * are buffered in an in-memory queue whose flushes come back through accept, and other messages
 * are encoded and sent at once. Each flushed batch is sent when the socket is connected, or else
 * written to the offline store and replayed by sendOfflineBatches once a socket connects.
 */
package app.session;

import android.content.Context;

import app.log.CyraRixLog;
import app.sdk.session.common.message.IncomingMessage;
import app.sdk.session.common.message.MessageContract;
import app.sdk.session.common.sink.DataSink;
import app.sdk.session.common.sink.DataSinkFactory;
import cyrarix.scheduler.BackgroundDetector;
import app.crash.ErrorReporter;
import app.events.db.EventRecord;
import app.events.db.EventsStore;
import app.events.queue.InMemoryQueue;
import app.network.ApiException;
import app.network.CreateUrlBuilder;
import app.network.SessionRequestException;
import app.network.SessionService;
import app.sdk.core.internal.network.model.SessionResponse;
import app.sdk.session.internal.packet.IdGenerator;
import app.packet.Packet;
import app.sdk.session.internal.packet.PacketException;
import app.sdk.session.internal.packet.encoder.MessageEncoder;
import app.sdk.session.internal.plugin.PluginCallback;
import cyrarix.storage.StorageApi;
import cyrarix.storage.StorageFactory;
import app.transport.SocketListener;
import app.transport.WebSocketClient;
import app.transport.network.ConnectionChecker;

import java.net.ConnectException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class SessionManager implements SessionCoordinator.SessionActions,
                                             InMemoryQueue.FlushConsumer,
                                             WebSocketClient.ClientCallback {

    public interface SessionListener {
        void onSessionReady(SessionResponse sessionResponse);
    }

    public final boolean                        persistent;
    public final SessionService                 config;
    public final WebSocketClient                transport;
    public final ConnectionChecker              connectivity;
    public final EventsStore                    offlineQueue;
    public final DataSink                       dataSink;
    public final StorageFactory                 serializers;
    public final SessionCoordinator                coordinator;
    public final ErrorReporter                  errorReporter;
    public final MessageEncoder                 messageEncoder;
    public final IdGenerator                    idGenerator;
    public final SessionListener                listener;
    public final InMemoryQueue                  offlineSender;
    public final BackgroundDetector             watchdog;
    /**
     * Holds only modules whose start and resume succeeded, so stopping and resuming skip modules
     * that failed.
     */
    public final List<AgentModule> plugins   = new ArrayList<>();

    public boolean started;

    /**
     * Field initializers for messageHandler and socketListener run before this body, so both are
     * set when passed to the sink factory and the background detector. The in-memory queue and the
     * detector are both given the coordinator's scheduler.
     */
    public SessionManager(boolean persistent,
                          SessionService config,
                          WebSocketClient transport,
                          ConnectionChecker connectivity,
                          EventsStore offlineQueue,
                          DataSinkFactory dataSinkFactory,
                          StorageFactory storageFactory,
                          SessionCoordinator coordinator,
                          ErrorReporter errorReporter,
                          MessageEncoder messageEncoder,
                          IdGenerator idGenerator,
                          SessionListener listener) {
        this.persistent      = persistent;
        this.config          = config;
        this.transport       = transport;
        this.transport.setListener(this);
        this.connectivity    = connectivity;
        this.offlineQueue    = offlineQueue;
        this.dataSink        = dataSinkFactory.create(messageHandler);
        this.serializers     = storageFactory;
        this.coordinator     = coordinator;
        this.coordinator.setActions(this);
        this.messageEncoder  = messageEncoder;
        this.idGenerator     = idGenerator;
        this.listener        = listener;
        watchdog             = new BackgroundDetector(coordinator.getScheduler(), 2000, socketListener);
        this.errorReporter   = errorReporter;
        this.offlineSender = new InMemoryQueue(coordinator.getScheduler(), this);
    }

    /**
     * SessionActions implementation
     */
    @Override
    public boolean canStartSession() {
        // A session start is tried only when the connectivity checker reports a connection;
        // otherwise the coordinator returns to INITIAL and retries after backoff.
        return connectivity.isConnected();
    }

    @Override
    public void disconnect() {
        transport.close();
    }


    /**
     * Discards stored offline events before each fresh initialization.
     */
    @Override
    public void prepareSession() {
        offlineSender.clearIfEmpty();
        offlineQueue.clear();
    }

    /**
     * Called in STARTING. A ConnectException is treated as a failed start and retried. An
     * ApiException is sorted by error type. A SessionRequestException disables the coordinator and
     * is reported. The listener hears of the session only after the coordinator has recorded it.
     */
    @Override
    public void startSession(String apiKey) {
        CyraRixLog.info("Starting session with token: %s", apiKey != null ? "<redacted>" : null);

        try {
            SessionResponse session = config.startSession(apiKey);
            coordinator.onSessionStarted(session);
            listener.onSessionReady(session);
        } catch (ConnectException e) {
            coordinator.onSessionError(e);
        } catch (ApiException e) {
            coordinator.onStartRejected(e);
        } catch (SessionRequestException e) {
            coordinator.onInternalError(e);
            errorReporter.reportCaught(e);
        }
    }

    public final SocketListener messageHandler = new SocketListener() {
        @Override
        public void onMessage(IncomingMessage message) {
            routeMessage(message);
        }
    };

    /**
     * Inbound socket packets are decoded. Only command messages reach the data sink; other types
     * are dropped, and undecodable packets are logged.
     */
    @Override
    public void onMessage(Packet packet) {
        try {
            IncomingMessage message = messageEncoder.decode(packet);
            if (message instanceof IncomingMessage.CommandMessage) {
                IncomingMessage.CommandMessage msg = (IncomingMessage.CommandMessage) message;
                dataSink.dispatch(msg);
            }
        } catch (PacketException e) {
            CyraRixLog.warning(e);
        }
    }

    @Override
    public void onError(Throwable ce) {
        coordinator.onSocketDisconnected(ce);
    }

    @Override
    public void onOpen() {
        coordinator.onSocketConnected();
    }

    /**
     * Marks SOCKET_CONNECTING first, so a failure building the URI or connecting moves on through
     * SOCKET_CONNECTING_FAILED and SOCKET_DISCONNECTED to a backoff retry.
     */
    @Override
    public void connectSocket(SessionResponse sessionResponse) {
        coordinator.onSocketConnecting();
        try {
            URI uri = CreateUrlBuilder.createUri(sessionResponse);
            transport.connect(uri);
        } catch (Exception e) {
            coordinator.onSocketConnectionFailed(e);
        }
    }

    @Override
    public void stopPlugins() {
        for (AgentModule module : plugins) {
            module.stop();
        }
    }

    /**
     * Stops the in-memory queue's timed flushing; SOCKET_CONNECTED starts it again after replaying
     * stored batches.
     */
    @Override
    public void resumeOfflineSending() {
        offlineSender.stop();
    }

    /**
     * Stored events without a session are first assigned to this session id. Batches are then read
     * and sent for as long as the store reports events left.
     */
    @Override
    public void sendOfflineBatches(int sessionId) {
        offlineQueue.adoptOrphanEvents(sessionId);
        while (offlineQueue.hasEvents()) {
            for (EventRecord eventEntity : offlineQueue.readEvents(sessionId)) {
                CyraRixLog.info("Send offline batch: startId:%d, endId:%d, size:%d", eventEntity.startSequenceId, eventEntity.endSequenceId, eventEntity.packet.length);
                transport.send(new Packet(eventEntity));
            }
        }
    }

    @Override
    public void resetIds() {
        idGenerator.reset();
    }

    @Override
    public void scheduleOfflineSend(long timeout) {
        offlineSender.start(timeout);
    }

    /**
     * Each flush becomes one batch with a fresh sequence id. With a connected socket it is sent at
     * once. Otherwise it is stored as a record whose start and end ids are both that sequence id,
     * tagged with the current session id (0 before any session), for replay after a reconnect.
     * Encoding or send failures are logged and the batch is dropped.
     */
    @Override
    public void accept(List<IncomingMessage.EventMessage> messages) {
        try {
            int sequenceId = idGenerator.nextId();
            Packet packet = messageEncoder.encode(new IncomingMessage.EventBatch(sequenceId, messages));
            if (coordinator.isSocketConnected()) {
                transport.send(packet);
            } else {
                offlineQueue.writeEvent(new EventRecord(
                        sequenceId,
                        sequenceId,
                        coordinator.getSessionIdValue(),
                        packet.realSize,
                        packet.compressionType,
                        packet.data
                ));
            }
        } catch (PacketException e) {
            CyraRixLog.error(e);
        } catch (Exception e) {
            CyraRixLog.error(e);
        }
    }


    /**
     * Acts only while started is false: going to the background disables the coordinator, and
     * returning re-initializes it if it is still disabled.
     */
    public final BackgroundDetector.BackgroundListener socketListener = new      BackgroundDetector.BackgroundListener() {
        @Override
        public void onBackground() {
            if (!started) stopCoordinator();
        }

        @Override
        public void onForeground() {
            if (!started) resumePlugins();
        }
    };

    /**
     * Modules are initialized on the caller's thread but started and resumed inside the
     * coordinator task that runs before INITIAL; a module that throws is logged and left out of
     * plugins. The background watchdog runs only for non-persistent sessions.
     */
    public void start(Context context, final List<AgentModule> modules) {
        initPlugins(context, modules);
        if (!persistent) watchdog.start();
        coordinator.runAndInitialize(new Runnable() {
            @Override
            public void run() {
                for (AgentModule module : modules) {
                    try {
                        module.start();
                        module.resume();
                        plugins.add(module);
                    } catch (Throwable e) {
                        CyraRixLog.warning(e);
                    }
                }
            }
        });
    }

    /**
     * Event messages wait in the in-memory queue for the next flush; everything else is sent
     * immediately, whatever the socket state.
     */
    public final void routeMessage(IncomingMessage message)
    {
        if (message instanceof IncomingMessage.EventMessage) {
            offlineSender.add((IncomingMessage.EventMessage) message);
        } else {
            sendMessage(message);
        }
    }

    public final void sendMessage(IncomingMessage message)
    {
        try {
            transport.send(messageEncoder.encode(message));
        } catch (PacketException e) {
            CyraRixLog.error(e);
        }
    }

    /**
     * Each module gets storage looked up by its own storage key and its own callback, all sharing
     * one contract over messageHandler. A failing module is logged and the others still
     * initialize.
     */
    public final void initPlugins(Context context, List<AgentModule> modules) {
        MessageContract contract = new MessageContract(messageHandler);
        for (AgentModule module: modules) {
            try {
                StorageApi storage = serializers.forKey(module.getStorageKey());
                PluginCallback callback = new PluginCallback(contract);
                module.init(context, dataSink, contract, callback, storage);
            } catch (Throwable e) {
                CyraRixLog.warning(e);
            }
        }
    }

    /**
     * Does nothing unless the coordinator is disabled. Otherwise, on the coordinator thread, it
     * prepares the session, resumes the started modules and re-enters INITIAL.
     */
    public final void resumePlugins() {
        if (coordinator.isDisabled()) {
            coordinator.runAndInitialize(new Runnable() {
                @Override
                public void run() {
                    for (AgentModule module : plugins) {
                        module.resume();
                    }
                }
            });
        }
    }

    public final void stopCoordinator() {
        coordinator.disable();
    }

    public int getSessionId() {
        return coordinator.getSessionIdValue();
    }
    
    public SessionState getState() {
        return coordinator.getState();
    }
}
