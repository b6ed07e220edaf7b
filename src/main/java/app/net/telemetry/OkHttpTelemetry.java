/*
 * Records OkHttp traffic into the ClientHub session named "okhttp3". enqueueTimed is marked to
 * replace calls to Call.enqueue, and it wraps the app's callback in a TimedCallback. TimedCallback
 * measures the time from enqueue to the outcome, reports the outcome, and only then passes it to
 * the app's callback. Reporting adds a request record to the session, then a response or error
 * record that carries the request's uid, so the two can be paired. Any Exception thrown while
 * reporting is logged and swallowed, so the app's callback still runs.
 */
package app.net.telemetry;

import app.http.cache.ClientHub;
import app.http.cache.HttpRequest;
import app.http.cache.HttpResponse;
import app.http.headers.HeaderUtils;
import app.http.metrics.HttpSizes;
import app.http.metrics.HttpTimings;
import app.log.CyraRixLog;

import com.cyrarix.sdk.instrumentation.ReplaceMethodInsn;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;

public final class OkHttpTelemetry {

    // —— Entry points ——

    @ReplaceMethodInsn(desc = "(Lokhttp3/Callback;)V", name = "enqueue", owner = "okhttp3/Call")
    public static void enqueueTimed(Call call, Callback callback) {
        call.enqueue(new TimedCallback(callback));
    }

    public static void reportFailure(Request request,
                                     Throwable ex,
                                     Sentinel sentinel,
                                     long tookMs) {
        reportFailureSafely(request, ex, sentinel, tookMs);
    }

    public static void reportResponse(Request request,
                                      Response response,
                                      Sentinel sentinel,
                                      long tookMs) {
        reportResponseSafely(request, response, sentinel, tookMs);
    }

    // —— Builders ——

    public static HttpResponse buildErrorRecord(String requestUid,
                                                Throwable ex,
                                                long tookMs) {
        // The error record carries no code, body or sizes; its message is null when the exception
        // has none.
        return new HttpResponse.ResponseBuilder()
                .setRequestUid(requestUid)
                .setTookMs(tookMs)
                .setError(ex.getMessage())
                .build();
    }

    public static HttpRequest buildRequestRecord(Request request,
                                                 Protocol protocol,
                                                 Sentinel sentinel) throws IOException {
        // A non-null sentinel is not supported and fails with a NullPointerException.
        if (sentinel != null) {
            throw null;
        }

        // Content-Type and length come from the body rather than request.headers(), so they are
        // added here to appear in the record.
        Headers headers = requestHeaders(request);
        byte[] bodyBytes = null;
        long bodySize = 0L;
        RequestBody rb = request.body();
        if (rb != null) {
            bodyBytes = readBody(rb);
            // Prefers the declared length; -1 means unknown, and then the number of bytes read is
            // used instead.
            bodySize = bodyLength(rb, bodyBytes.length);
        }

        // E.g. GET, "/a?b=1" and HTTP_1_1 (whose string form is "http/1.1") give 19 + 2 = 21.
        long requestLine = requestSize(request, protocol);
        long headerLines = headers.byteCount();

        return new HttpRequest.RequestBuilder()
                .setUid(ClientHub.newUid())
                .setUrl(request.url().toString())
                .setMethodAndBody(request.method(), bodyBytes)
                .addHeaders(HeaderUtils.flattenHeaders(headers.toMultimap()))
                .setSizes(new HttpSizes(requestLine, headerLines, bodySize))
                .build();
    }

    public static HttpResponse buildResponseRecord(Response response,
                                                   String requestUid,
                                                   HttpSizes requestSizes,
                                                   Sentinel sentinel,
                                                   long tookMs) throws IOException {
        ResponseBody rb = response.body();
        // A non-null sentinel is not supported and fails with a NullPointerException.
        if (sentinel != null) {
            throw null;
        }

        byte[] bodyBytes = null;
        long bodySize = 0L;
        // Uses set, so a Content-Type already on the response is replaced, not duplicated.
        Headers headers = responseHeaders(response);
        // An event stream has no end, so its body is left unread for the app's callback.
        if (rb != null && !isEventStream(rb.contentType())) {
            BufferedSource src = rb.source();
            // Loads the whole body into the source buffer and reads a clone, so the bytes stay in
            // place for the app's callback. A very large body is held in memory here.
            src.request(Long.MAX_VALUE);
            bodyBytes = src.buffer().clone().readByteArray();
            // As with requests, a declared length wins over the number of bytes copied.
            bodySize = responseBodyLength(rb, bodyBytes.length);
        }

        long headerLines = headers.byteCount();
        // Counted from the response's protocol, code and message.
        long statusLine = responseSize(response);

        return new HttpResponse.ResponseBuilder()
                .setRequestUid(requestUid)
                .setCode(response.code())
                .setBody(bodyBytes)
                .addHeaders(HeaderUtils.flattenHeaders(headers.toMultimap()))
                .setRequestSizes(requestSizes)
                .setResponseSizes(new HttpSizes(statusLine, headerLines, bodySize))
                .setTimings(sentinel != null ? toHttpTimings(sentinel) : null)
                .setTookMs(tookMs)
                .build();
    }

    // —— Helpers ——

    public static long bodyLength(RequestBody rb, long fallback) throws IOException {
        // OkHttp reports an unknown length as -1.
        long s = rb.contentLength();
        return s == -1 ? fallback : s;
    }

    public static boolean isEventStream(MediaType ct) {
        // Matches only text/event-stream, ignoring parameters such as charset.
        return ct != null && "text".equals(ct.type()) && "event-stream".equals(ct.subtype());
    }

    public static long responseBodyLength(ResponseBody rb, long fallback) {
        long s = rb.contentLength();
        return s == -1 ? fallback : s;
    }

    public static Headers requestHeaders(Request request) throws IOException {
        Headers headers = request.headers();
        RequestBody rb = request.body();
        if (rb != null) {
            MediaType ct = rb.contentType();
            if (ct != null) {
                // add keeps existing values, so a header the request already sets appears twice;
                // an unknown length is written as "-1".
                headers = headers.newBuilder()
                        .add("Content-Type", ct.type() + "/" + ct.subtype())
                        .add("content-length", String.valueOf(rb.contentLength()))
                        .build();
            }
        }
        return headers;
    }

    public static Headers responseHeaders(Response response) {
        Headers headers = response.headers();
        ResponseBody rb = response.body();
        if (rb != null) {
            MediaType ct = rb.contentType();
            if (ct != null) {
                // Drops media type parameters: "text/html; charset=utf-8" becomes "text/html".
                headers = headers.newBuilder()
                        .set("Content-Type", ct.type() + "/" + ct.subtype())
                        .build();
            }
        }
        return headers;
    }

    public static byte[] readBody(RequestBody rb) throws IOException {
        Buffer buf = new Buffer();
        // Serialises the body into an in-memory buffer and takes all of its bytes.
        rb.writeTo(buf);
        return buf.readByteArray();
    }

    public static long requestSize(Request request, Protocol proto) {
        return LineSizes.lineSizeOfStrings(request.method(), fullPath(request.url()), proto.toString());
    }

    public static long responseSize(Response response) {
        // Any protocol other than HTTP_1_0, HTTP/2 included, is labelled "HTTP/1.1".
        return LineSizes.lineSizeWithInt(
                (response.protocol() == Protocol.HTTP_1_0) ? "HTTP/1.0" : "HTTP/1.1",
                response.code(),
                response.message());
    }

    public static String fullPath(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        // "/a" with query "b=1" gives "/a?b=1"; with no query only the path is returned.
        return (query != null) ? (path + "?" + query) : path;
    }

    public static HttpTimings toHttpTimings(Sentinel sentinel) {
        throw null;
    }

    // —— Inner classes ——

    public static class TimedCallback implements Callback {
        public final Callback delegate;
        public final long startNs;

        public TimedCallback(Callback delegate) {
            this.delegate = delegate;
            // Taken when the call is enqueued, so the measured time includes waiting in the
            // dispatcher queue.
            this.startNs = System.nanoTime();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            // Runs before the delegate; the body is read through a buffer clone, so the delegate
            // can still consume it.
            reportResponse(response.request(), response, null, ms);
            delegate.onResponse(call, response);
        }

        @Override
        public void onFailure(Call call, IOException ex) {
            long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            // No response exists on failure, so the request comes from the call itself.
            reportFailure(call.request(), ex, null, ms);
            delegate.onFailure(call, ex);
        }
    }

    // Safe wrapper bodies

    public static void reportFailureSafely(Request request,
                                           Throwable ex,
                                           Sentinel sentinel,
                                           long tookMs) {
        try {
            if (sentinel != null) {
                throw null;
            }
            // There is no response to give a protocol, so HTTP/1.1 is assumed for the request line
            // size.
            HttpRequest req = buildRequestRecord(request, Protocol.HTTP_1_1, null);
            ClientHub.sessionFor("okhttp3").addRequest(req);

            HttpResponse err = buildErrorRecord(req.getUid(), ex, tookMs);
            ClientHub.sessionFor("okhttp3").addResponse(err);
        } catch (Exception e) {
            // Only Exception is caught; an Error still propagates into the callback thread.
            CyraRixLog.error(e);
        }
    }

    public static void reportResponseSafely(Request request,
                                            Response response,
                                            Sentinel sentinel,
                                            long tookMs) {
        try {
            if (sentinel != null) {
                throw null;
            }
            HttpRequest req = buildRequestRecord(request, response.protocol(), null);
            ClientHub.sessionFor("okhttp3").addRequest(req);

            // The request's sizes go into the response record, so one record holds both
            // directions.
            HttpResponse res = buildResponseRecord(response, req.getUid(), req.getSizes(), null, tookMs);
            ClientHub.sessionFor("okhttp3").addResponse(res);
        } catch (Exception e) {
            CyraRixLog.error(e);
        }
    }

}
