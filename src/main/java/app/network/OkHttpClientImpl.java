/*
 * Carries out HTTP POSTs of JSON bodies with OkHttp and reduces each reply to a status code and a
 * body string. The String overload resolves its path against a fixed base URL, while the URL
 * overload posts to an absolute address. Both build a request and pass it to execute.
 */
package app.network;

import okhttp3.CertificatePinner;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp implementation of HttpClient
 *
 * @see HttpClient
 */
public class OkHttpClientImpl implements HttpClient {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    public final OkHttpClient client;
    public final HttpUrl baseUrl;

    /**
     * Uses a 10 s connect timeout, a 15 s read timeout and the given certificate pinner.
     * HttpUrl.get throws if the base URL string cannot be parsed.
     */
    public OkHttpClientImpl(CertificatePinner interceptor, String baseUrl) {
        this(new OkHttpClient.Builder()
                .connectTimeout(10_000, TimeUnit.MILLISECONDS)
                .readTimeout(15_000, TimeUnit.MILLISECONDS)
                .certificatePinner(interceptor)
                .build(), HttpUrl.get(baseUrl));
    }

    public OkHttpClientImpl(OkHttpClient client, HttpUrl baseUrl) {
        this.client = client;
        this.baseUrl = baseUrl;
    }

    @Override
    public HttpResponse post(URL url, Map<String, String> headers, String content) throws ConnectException {
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .post(RequestBody.create(JSON_MEDIA_TYPE, content))
                .build();
        return execute(request);
    }

    @Override
    public HttpResponse post(String uri, Map<String, String> headers, String content) throws ConnectException {
        // The uri is split on '/' and its segments are appended to the base URL's path, so
        // "sessions/start" adds two segments.
        Request request = new Request.Builder()
                .url(baseUrl.newBuilder().addPathSegments(uri).build())
                .headers(Headers.of(headers))
                .post(RequestBody.create(JSON_MEDIA_TYPE, content))
                .build();
        return execute(request);
    }

    /**
     * Any status code, including 4xx and 5xx, comes back as a normal HttpResponse. Only I/O
     * failures become ConnectException, carrying only the message and not the original cause.
     */
    public final HttpResponse execute(Request request) throws ConnectException {
        try {
            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            // The body is read fully into a String before it is closed, so callers never hold an
            // open stream.
            HttpResponse httpR = new HttpResponse(response.code(), body == null ? null : body.string());
            if (body != null) {
                body.close();

            }
            return httpR;
        } catch (IOException er) {
            throw new ConnectException(er.getLocalizedMessage());
        }
    }
}
