/*
 * Starts the session SDK through CyraRix.start against an inspection server on a free local port.
 * It checks the start request, the retries and the refusal. It also checks what the SDK sends once
 * connected: HTTP exchanges, logcat lines, shared-preference edits, environment info, queued
 * events and crash reports. setUp builds the server. tearDown stops the SDK and the server and
 * puts back the uncaught-exception handler, the SDK logger and Robolectric's log stream, which
 * tests replace. The helpers poll with await, which also runs the main looper, and read what the
 * server received through events and answer.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import app.events.db.EventRecord;
import app.events.db.EventsDbHelper;
import app.lifecycle.ActivityEvent;
import app.lifecycle.ActivityLifecycleDispatcher;
import app.log.CyraRixLog;
import app.logcat.LogcatModule;
import app.logcat.LogcatReader;
import app.net.telemetry.OkHttpTelemetry;
import app.sdk.session.common.message.IncomingMessage;
import com.fasterxml.jackson.databind.JsonNode;
import cyrarix.scheduler.BackgroundDetector;
import inspection.InspectionServer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The SDK as CyraRix.start joins it, against the stand-in inspection server.
 */
@RunWith(RobolectricTestRunner.class)
public class CyraRixTest {

    /**
     * The same key is given to the server and to CyraRix.start.
     */
    static final String KEY = "mower-app";

    InspectionServer server;
    SessionManager sdk;
    Thread.UncaughtExceptionHandler defaultHandler;
    PrintStream log;

    @Before
    public void setUp() throws IOException {
        // Saved here and restored in tearDown, so a handler set during a test does not outlive it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        log = ShadowLog.stream;
        // Port 0 picks a free port. The socket closes before the server ever starts, so the server
        // can bind that port later, which some tests do only after the SDK is already running.
        try (ServerSocket socket = new ServerSocket(0)) {
            server = new InspectionServer(KEY, socket.getLocalPort());
        }
    }

    @After
    public void tearDown() throws IOException {
        // sdk stays null in tests that never start the SDK, such as
        // readingOneSessionsEventsKeepsTheOthers.
        if (sdk != null) {
            sdk.stopCoordinator();
        }
        server.shutdown();
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        CyraRixLog.setLogger(null);
        ShadowLog.stream = log;
    }

    void start() {
        // The SDK's store URL is built from the server's own address; the last argument is true
        // here and false only in the logcat test.
        sdk = CyraRix.start(RuntimeEnvironment.getApplication(), server.url(), KEY, server.url() + "api/1/store/", true);
    }

    void startPaid() throws Exception {
        // paid must be set before the start so the server accepts the first start request. The
        // wait needs both the SDK's state and the server's socket, since either side may see the
        // connection first.
        server.paid = true;
        server.start();
        start();
        await(() -> sdk.getState() == SessionState.SOCKET_CONNECTED && server.socket != null);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, so one that is already true returns at once. Otherwise
        // the helper fails with "timed out" after about 10 seconds of 20 ms rounds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the main looper runs work posted to the main thread while the test thread
            // waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> events(String name) {
        List<Map<String, Object>> found = new ArrayList<>();
        // Keeps the server's arrival order. The cast checks only that the payload is a Map; its
        // key and value types go unchecked.
        for (IncomingMessage.EventMessage event : server.events) {
            if (event.name.equals(name)) {
                found.add((Map<String, Object>) event.payload);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> answer(String action, Object payload) throws Exception {
        // send returns the command's id, and the server files the reply under that id in answers;
        // a reply that carries an error fails the test.
        int id = server.send(action, payload);
        await(() -> server.answers.containsKey(id));
        IncomingMessage.CommandMessage answer = server.answers.get(id);
        assertNull(answer.error);
        return (Map<String, Object>) answer.payload;
    }

    static Callback ignore() {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection even though the body is never read.
                response.close();
            }
        };
    }

    @Test
    public void startsASessionWhenPaid() throws Exception {
        startPaid();
        // The server keeps each start request as JSON; the first one must name the android
        // platform and list four plugins.
        JsonNode request = server.starts.get(0);
        assertEquals("android", request.path("client").path("platform").asText());
        assertEquals(4, request.path("plugins").size());
    }

    @Test
    public void unpaidStartIsRefusedAndDisables() throws Exception {
        final List<String> verbose = new CopyOnWriteArrayList<>();
        // A logger that records each verbose message lets the test wait for the refusal; tearDown
        // sets the logger back to null.
        CyraRixLog.setLogger(new CyraRixLog.LogcatLogger() {
            @Override
            public void logVerbose(String tag, String message, Object... args) {
                verbose.add(message);
            }
        });
        // paid is left false, so the server refuses the start.
        server.start();
        start();
        await(() -> verbose.contains("You have run out your traffic limits. You can buy additional traffic on CyraRix web"));
        assertEquals(SessionState.DISABLED, sdk.getState());
        // After the refusal the SDK is DISABLED, and the server has received exactly one start
        // request.
        assertEquals(1, server.starts.size());
    }

    @Test
    public void retriesAFailedStartWithBackoff() throws Exception {
        server.paid = true;
        // The server is marked paid but not started, so start requests fail until at least three
        // attempts have been made. Starting the server then lets a later retry connect.
        start();
        await(() -> sdk.coordinator.state.attempt >= 3);
        server.start();
        await(() -> sdk.getState() == SessionState.SOCKET_CONNECTED);
    }

    @Test
    public void capturesAnOkHttpExchange() throws Exception {
        startPaid();
        Request request = new Request.Builder().url(server.url() + "mowers/42").build();
        // The server answers mowers/42 with 404, and the exchange is recorded as one http-request
        // event and one http-response event.
        OkHttpTelemetry.enqueueTimed(new OkHttpClient().newCall(request), ignore());
        await(() -> events("http-response").size() == 1);
        assertEquals(server.url() + "mowers/42", ((Map<?, ?>) events("http-request").get(0).get("request")).get("url"));
        assertEquals(404, ((Map<?, ?>) events("http-response").get(0).get("response")).get("code"));

        // An event stream that stays open still reaches the app's callback
        try (ServerSocket stream = new ServerSocket(0)) {
            // The task writes only the headers and one data line and returns the socket without
            // closing it, so the body of the event stream never ends.
            Executors.newSingleThreadExecutor().submit(() -> {
                Socket socket = stream.accept();
                socket.getOutputStream().write(
                        "HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\n\r\ndata: 1\n\n".getBytes(StandardCharsets.US_ASCII));
                return socket;
            });
            CountDownLatch answered = new CountDownLatch(1);
            Request events = new Request.Builder().url("http://localhost:" + stream.getLocalPort() + "/events").build();
            OkHttpTelemetry.enqueueTimed(new OkHttpClient().newCall(events), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    answered.countDown();
                    response.close();
                }
            });
            // onResponse must arrive within 5 seconds while that body is still open.
            assertTrue(answered.await(5, TimeUnit.SECONDS));
        }
    }

    /** Logs a warning under the tag "Mower" and waits until the SDK has sent it. */
    void awaitLogLine(String message) throws InterruptedException {
        Log.w("Mower", message);
        await(() -> {
            // Only the first logged line with this message decides the result, and its tag and
            // level must both match.
            for (Map<String, Object> line : events("logs")) {
                if (message.equals(line.get("message"))) {
                    return "Mower".equals(line.get("tag")) && "WARN".equals(line.get("type"));
                }
            }
            return false;
        });
    }

    @Test
    public void streamsLogcatLinesAlsoAfterABackgroundTrip() throws Exception {
        // Log output is appended to the file named by the LOGCAT_FILE environment variable,
        // flushed on each line; tearDown restores the stream.
        ShadowLog.stream = new PrintStream(new FileOutputStream(System.getenv("LOGCAT_FILE"), true), true);
        server.paid = true;
        server.start();
        // As the README starts it: the session stops while the app is in the background
        sdk = CyraRix.start(RuntimeEnvironment.getApplication(), server.url(), KEY, server.url() + "api/1/store/", false);
        final List<ActivityEvent> forwarded = new CopyOnWriteArrayList<>();
        // Records every lifecycle event the dispatcher forwards, for the count at the end.
        ActivityLifecycleDispatcher.getInstance().addListener((owner, event, args) -> forwarded.add(event));
        // setup creates, starts and resumes the activity, which brings the app to the foreground.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        await(() -> sdk.getState() == SessionState.SOCKET_CONNECTED);
        // System.nanoTime makes each message unique, so a line from an earlier step cannot satisfy
        // the wait.
        awaitLogLine("blade stopped at " + System.nanoTime());

        // In the background the logs module stops reading logcat, and reads it again back in the foreground
        activity.pause().stop();
        // Plugin 1 is the logcat module. The reader of its first session holds the logcat process,
        // which is null while reading is stopped.
        final LogcatReader logcat = ((LogcatModule) sdk.plugins.get(1)).sessions.get(0).logcat;
        await(() -> sdk.getState() == SessionState.DISABLED && logcat.process == null);
        // Back in the foreground the session connects again, and a new line must arrive.
        activity.start().resume();
        awaitLogLine("blade restarted at " + System.nanoTime());

        // Each activity event is forwarded once (the dispatcher drops a repeat, but not of ON_DESTROY)
        activity.pause().stop().destroy();
        // The destroy follows a second pause and stop, and ON_DESTROY must appear exactly once
        // among the forwarded events.
        assertEquals(1, Collections.frequency(forwarded, ActivityEvent.ON_DESTROY));
    }

    @Test
    public void editsSharedPreferencesOnRequestAndReportsChanges() throws Exception {
        SharedPreferences mower = RuntimeEnvironment.getApplication().getSharedPreferences("mower", Context.MODE_PRIVATE);
        // commit writes synchronously, so the file and the value exist before the SDK starts.
        mower.edit().putInt("blade_height", 40).commit();
        startPaid();

        // Values travel typed, with the data and its type name together.
        Map<String, Object> value = Map.of("data", 55, "type", "integer");
        answer("shared-prefs.set-value", Map.of("fileName", "mower", "key", "blade_height", "value", value));
        // The SDK reports its own write as an update-value event that carries the same typed
        // value.
        await(() -> events("update-value").size() == 1);
        assertEquals(value, events("update-value").get(0).get("value"));
        assertEquals(value, answer("shared-prefs.get-value", Map.of("fileName", "mower", "key", "blade_height")).get("value"));
        List<?> files = (List<?>) answer("shared-prefs.get-files", Collections.emptyMap()).get("files");
        // The mower file is expected first in the list the SDK reports.
        assertEquals("mower", ((Map<?, ?>) files.get(0)).get("fileName"));

        answer("shared-prefs.delete-value", Map.of("fileName", "mower", "key", "blade_height"));
        await(() -> events("remove-value").size() == 1);
        // The deletion reaches the app's own SharedPreferences instance, and a remove-value event
        // is sent for it.
        assertFalse(mower.contains("blade_height"));
    }

    @Test
    public void answersTheEnvironmentInfoRequest() throws Exception {
        startPaid();
        // The command is sent with a null payload.
        Map<String, Object> info = answer("environment.get-env-info", null);
        assertEquals("com.caldetro.landxcape", ((Map<?, ?>) info.get("manifest_info")).get("packageName"));
        Map<?, ?> display = (Map<?, ?>) ((Map<?, ?>) info.get("hardware_info")).get("display");
        assertEquals("mdpi", display.get("densityName"));
        // 320 x 470 px at 160 dpi
        assertEquals(3.55, (Double) display.get("inches"), 0.01);
        assertEquals("Android VANILLA_ICE_CREAM (15)", ((Map<?, ?>) info.get("general_info")).get("androidVersion"));
    }

    @Test
    public void readingOneSessionsEventsKeepsTheOthers() {
        EventsDbHelper db = new EventsDbHelper(RuntimeEnvironment.getApplication());
        // Two events from two sessions. Reading session 2 returns its event and removes it, which
        // leaves session 1's as the one event still counted.
        db.writeEvent(new EventRecord(1, 1, 1, 1, (byte) 0, new byte[]{1}));
        db.writeEvent(new EventRecord(2, 2, 2, 1, (byte) 0, new byte[]{2}));
        assertEquals(2, db.readEvents(2).get(0).sessionId);
        assertEquals(1, db.countEvents());
    }

    @Test
    public void aBriefStopIsNoTripToTheBackground() throws Exception {
        final List<String> trips = new CopyOnWriteArrayList<>();
        BackgroundDetector detector = new BackgroundDetector(Executors.newSingleThreadScheduledExecutor(), 200,
                new BackgroundDetector.BackgroundListener() {
                    @Override
                    public void onBackground() {
                        trips.add("background");
                    }

                    @Override
                    public void onForeground() {
                        trips.add("foreground");
                    }
                });
        // Across the start and the brief stop that follows, only one foreground report is
        // expected.
        detector.activityListener.onEvent(null, ActivityEvent.ON_START);
        detector.start();
        detector.activityListener.onEvent(null, ActivityEvent.ON_STOP);
        detector.activityListener.onEvent(null, ActivityEvent.ON_START);
        // The 400 ms sleep is twice the 200 given to the detector, so a background report for the
        // brief stop would have arrived by now.
        Thread.sleep(400);
        assertEquals(List.of("foreground"), trips);
        detector.activityListener.onEvent(null, ActivityEvent.ON_STOP);
        // A stop with no start after it is reported as background once the delay has passed.
        await(() -> trips.size() == 2);
        assertEquals(List.of("foreground", "background"), trips);
    }

    @Test
    public void queuesEventsOfflineAndSendsThemOnceConnected() throws Exception {
        // The server is paid but not started, so the request to its address fails and the SDK's
        // events wait in the offline queue.
        server.paid = true;
        start();
        Request request = new Request.Builder().url(server.url() + "mowers").build();
        OkHttpTelemetry.enqueueTimed(new OkHttpClient().newCall(request), ignore());
        // The SDK's writer closes the database after each insert, so a read from this thread can
        // meet it closed: read again then.
        await(() -> {
            try {
                return sdk.offlineQueue.hasEvents();
            } catch (IllegalStateException closedMeanwhile) {
                return false;
            }
        });
        server.start();
        await(() -> events("http-response").size() == 1);
        // The failed call is reported as a response whose text carries error=, and it is sent only
        // once the server is up.
        assertTrue(events("http-response").get(0).get("response").toString().contains("error="));
    }

    @Test
    public void reportsCaughtAndUncaughtCrashes() throws Exception {
        server.start();
        // The server is started but left unpaid; these reports are asserted without waiting for
        // any session state.
        start();
        // SessionManager reports a failed start request this way.
        sdk.errorReporter.reportCaught(new IllegalStateException("start request unreadable"));
        final RuntimeException crash = new IllegalStateException("crash in the SDK");
        // The trace is replaced with a single frame of class com.cyrarix.sdk.Worker.
        crash.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.cyrarix.sdk.Worker", "run", "Worker.java", 7)});
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        // join returns only after the thread has died, and so after its uncaught exception has
        // been handled.
        thread.join();
        // The caught report comes first at level error, and the uncaught one second at level fatal
        // with the exception's message.
        assertEquals(2, server.crashReports.size());
        assertEquals("error", server.crashReports.get(0).path("level").asText());
        assertEquals("fatal", server.crashReports.get(1).path("level").asText());
        assertEquals("crash in the SDK", server.crashReports.get(1).path("exception").path("values").get(0).path("value").asText());
    }
}
