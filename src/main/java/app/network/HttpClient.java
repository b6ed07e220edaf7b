package app.network;

import java.net.ConnectException;
import java.net.URL;
import java.util.Map;

/**
 * A simple abstraction for make HTTP REST calls
 *
 * @see OkHttpClientImpl
 */
public interface HttpClient {
    /**
     * Transport failures throw ConnectException. Error statuses are returned, not thrown.
     */
    HttpResponse post(String uri, Map<String, String> headers, String content) throws ConnectException;

    HttpResponse post(URL url, Map<String, String> headers, String content) throws ConnectException;
}
