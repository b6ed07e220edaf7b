/*
 * Wires the SDK from one static call. It builds the shared mapper, app info and session
 * coordinator, and adapts them into providers for report info, device id and data sinks. It then
 * installs the uncaught-exception handler, builds a SessionManager, starts it with the four
 * modules and returns it. The coordinator is shared, so its state shows up in every crash report
 * through the InfoProvider.
 */
package app.session;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import app.crash.InfoProvider;
import app.crash.ReportInfo;
import app.crash.SdkExceptionFilter;
import app.crash.SentryErrorReporter;
import app.crash.UncaughtHandler;
import app.crash.event.EventBuilder;
import app.events.db.EventsDbHelper;
import app.events.db.EventsStore;
import app.http.cache.CacheHandler;
import app.lifecycle.ActivityLifecycleForwarder;
import app.log.CyraRixLog;
import app.logcat.LogcatModule;
import app.network.DeviceInfoProvider;
import app.network.OkHttpClientImpl;
import app.network.SessionServiceImpl;
import app.packet.PacketCodec;
import app.sdk.core.internal.network.id.IdProvider;
import app.sdk.core.internal.network.model.SessionResponse;
import app.sdk.session.common.sink.DataSink;
import app.sdk.session.common.sink.DataSinkFactory;
import app.sdk.session.internal.packet.IdGenerator;
import app.sdk.session.internal.packet.encoder.MessageEncoder;
import app.transport.SocketListener;
import app.transport.WebSocketClient;
import app.transport.network.NetworkConnectionChecker;
import app.transport.websocket.OkHttpTransportFactory;
import app.transport.websocket.WebSocketTransport;
import com.fasterxml.jackson.databind.ObjectMapper;
import cyrarix.appinfo.AppInfo;
import cyrarix.appinfo.PackageAppInfo;
import cyrarix.device.AndroidDeviceInfo;
import cyrarix.scheduler.ExponentialBackoff;
import cyrarix.storage.FileStorageFactory;
import env.report.EnvInfoModule;
import okhttp3.CertificatePinner;
import sharedprefs.SharedPrefsModule;

import java.util.Arrays;
import java.util.List;

/**
 * Starts the inspection SDK: a session with the server at serverUrl for the app registered under
 * apiKey, with the http, logs, environment and shared-prefs modules, and crash reports posted to
 * sentryUrl. A session that is not persistent is disabled while the app is in the background.
 */
public final class CyraRix {

    public static SessionManager start(Context context, String serverUrl, String apiKey, String sentryUrl, boolean persistent) {
        // Every later step uses the application context, and the lifecycle check below casts this
        // value, not the caller's context.
        final Context app = context.getApplicationContext();
        // One mapper is shared by the data sinks, crash reporter, session service and message
        // encoder.
        final ObjectMapper mapper = new ObjectMapper();
        final AppInfo appInfo = new PackageAppInfo(app);
        final SessionCoordinator coordinator = new SessionCoordinator(new ExponentialBackoff());
        InfoProvider info = new InfoProvider() {
            @Override
            public ReportInfo getInfo() {
                // The state is read on each call, so a report carries the coordinator's state at
                // the time it is built, not at start.
                return new ReportInfo(appInfo.getPackageName(), appInfo.getVersion(), "android", coordinator.getState(), appInfo.getBuildNumber());
            }
        };
        IdProvider id = new IdProvider() {
            @Override
            public String getId() {
                // Read again on each call from the secure settings through the application's
                // content resolver.
                return Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        };
        SessionServiceImpl.PayloadProvider payload = new SessionServiceImpl.PayloadProvider() {
            @Override
            public byte[] getPayload() {
                return null;
            }
        };
        DataSinkFactory sinks = new DataSinkFactory() {
            @Override
            public DataSink create(SocketListener listener) {
                // Each listener gets its own new sink, and all sinks share the one mapper.
                return new DataSink(listener, mapper);
            }
        };
        SessionManager.SessionListener ready = new SessionManager.SessionListener() {
            @Override
            public void onSessionReady(SessionResponse session) {
                CyraRixLog.info("Session %d started", session.id);
            }
        };

        // The same list goes to the session service and to manager.start, so both work on the same
        // module instances.
        List<AgentModule> modules = Arrays.<AgentModule>asList(new CacheHandler(), new LogcatModule(), new EnvInfoModule(), new SharedPrefsModule());
        OkHttpClientImpl http = new OkHttpClientImpl(CertificatePinner.DEFAULT, serverUrl);
        SentryErrorReporter reporter = new SentryErrorReporter(http, new EventBuilder(info), mapper, sentryUrl);
        UncaughtHandler.install(reporter, new SdkExceptionFilter());
        // Lifecycle forwarding is wired only for non-persistent sessions, and only when the
        // application context is an Application; otherwise nothing is registered.
        if (!persistent && app instanceof Application) {
            // The background detector counts the activities that this forwards.
            ((Application) app).registerActivityLifecycleCallbacks(new ActivityLifecycleForwarder());
        }

        // The coordinator given here is the one the InfoProvider reads, and the reporter is the
        // one the uncaught-exception handler uses.
        SessionManager manager = new SessionManager(persistent,
                new SessionServiceImpl(http, new DeviceInfoProvider(app, appInfo, new AndroidDeviceInfo(app)), id, info, payload, modules, mapper, apiKey),
                new WebSocketClient(new WebSocketTransport(new PacketCodec(), new OkHttpTransportFactory(CertificatePinner.DEFAULT))),
                new NetworkConnectionChecker(app),
                new EventsStore(new EventsDbHelper(app)),
                sinks,
                new FileStorageFactory(app),
                coordinator,
                reporter,
                new MessageEncoder(mapper),
                new IdGenerator(),
                ready);
        // The manager is started here, so the caller gets it back already started.
        manager.start(app, modules);
        return manager;
    }
}
