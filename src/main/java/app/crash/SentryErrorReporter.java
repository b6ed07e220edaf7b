/*
 * Turns throwables into Events through EventBuilder, serializes them to JSON with Jackson and
 * posts them to a Sentry store URL through HttpClient. Both report methods funnel into send, which
 * runs serialization and posting on one dedicated worker thread while blocking the caller until
 * that work ends. Failures during serialization or posting are logged rather than rethrown.
 */
package app.crash;

import app.crash.event.Event;
import app.crash.event.EventBuilder;
import app.log.CyraRixLog;
import app.log.TrafficStatsThreadFactory;
import app.network.HttpClient;
import app.network.HttpResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SentryErrorReporter implements ErrorReporter {

    public final HttpClient httpClient;
    public final EventBuilder eventBuilder;
    public final ObjectMapper mapper;
    /**
     * A single-thread executor, so reports are posted one at a time in submission order.
     */
    public final ExecutorService executor;
    public final String storeUrl;

    public SentryErrorReporter(HttpClient httpClient, EventBuilder eventBuilder, ObjectMapper mapper, String storeUrl) {
        this.httpClient = httpClient;
        this.eventBuilder = eventBuilder;
        this.mapper = mapper;
        this.storeUrl = storeUrl;
        // Threads come from the default factory wrapped by TrafficStatsThreadFactory, which is
        // given this class's hash code as its second argument.
        this.executor = Executors.newSingleThreadExecutor(
                new TrafficStatsThreadFactory(
                        Executors.defaultThreadFactory(),
                        SentryErrorReporter.class.hashCode()));
    }

    @Override
    public void reportUncaught(Throwable throwable) {
        send(eventBuilder.reportUncaught(throwable));
    }

    @Override
    public void reportCaught(Throwable throwable) {
        send(eventBuilder.reportCaught(throwable));
    }

    // Posts the event on the background executor and waits for it to finish
    public final void send(final Event event) {
        Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = mapper.writeValueAsString(event);
                    postJson(json);
                } catch (Exception e) {
                    CyraRixLog.warning(e);
                }
            }
        });

        try {
            // Waiting here makes reporting synchronous for the caller. An Error thrown inside the
            // task surfaces as ExecutionException and is logged.
            future.get();
        } catch (InterruptedException e) {
            CyraRixLog.error(e);
        } catch (ExecutionException e) {
            CyraRixLog.error(e);
        }
    }

    public final void postJson(String json) throws ConnectException, MalformedURLException {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "UTF-8");
        headers.put("Content-Type", "application/json");
        headers.put("Accepted", "application/json");
        headers.put("X-Sentry-Auth", "Sentry sentry_version=7,sentry_client=sentry.java.android/2.0.0,sentry_key=SENTRY_KEY_PLACEHOLDER");
        headers.put("User-Agent", "sentry.java.android/2.0.0");

        // storeUrl is parsed on every post, so a malformed value fails each report with
        // MalformedURLException, which the task logs.
        HttpResponse response = httpClient.post(new URL(storeUrl), headers, json);

        CyraRixLog.info("Sentry post finished %s, %s", response.getCode(), response.getBody());

        // Only 200 counts as success. Any other code, for example 429 or 500, becomes a
        // ConnectException carrying the response body.
        if (response.getCode() != HttpURLConnection.HTTP_OK) {
            throw new ConnectException(response.getBody());
        }
    }
}
