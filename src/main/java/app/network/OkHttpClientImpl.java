package app.network;

import j.a0;
import j.b0;
import j.c0;
import j.g_2;
import j.t;
import j.u;
import j.w;
import j.x;
import j.z;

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

    /**
     * Every post body is sent with this JSON content type.
     */
    public static final w JSON_MEDIA_TYPE = w.f("application/json; charset=utf-8");

    public final x client;
    public final u baseUrl;

    public OkHttpClientImpl(g_2 interceptor, String baseUrl) {
        this(new x.a_2()
                .P(10_000, TimeUnit.MILLISECONDS)
                .R(15_000, TimeUnit.MILLISECONDS)
                .b(interceptor)
                .a(), u.l(baseUrl));
    }

    public OkHttpClientImpl(x client, u baseUrl) {
        this.client = client;
        this.baseUrl = baseUrl;
    }

    @Override
    public HttpResponse post(URL url, Map<String, String> headers, String content) throws ConnectException {
        z request = new z.a_2()
                .i(url)
                .d(t.l(headers))
                .f(a0.c(JSON_MEDIA_TYPE, content))
                .b();
        return execute(request);
    }

    @Override
    public HttpResponse post(String uri, Map<String, String> headers, String content) throws ConnectException {
        // Unlike the URL overload, the uri here is taken relative to the baseUrl given at
        // construction, for example "sessions/start".
        z request = new z.a_2()
                .j(baseUrl.j().a(uri).c())
                .d(t.l(headers))
                .f(a0.c(JSON_MEDIA_TYPE, content))
                .b();
        return execute(request);
    }

    public final HttpResponse execute(z request) throws ConnectException {
        try {
            b0 response = client.F(request).i();
            c0 body = response.b();
            // The body is read fully before it is closed. A response without a body gives a null
            // body string.
            HttpResponse httpR = new HttpResponse(response.p(), body == null ? null : body.p());
            if (body != null) {
                body.close();

            }
            return httpR;
        } catch (IOException er) {
            // Every IOException becomes ConnectException. Only the message is kept, so the cause
            // and its type are lost.
            throw new ConnectException(er.getLocalizedMessage());
        }
    }
}
