/*
 * Transformer that returns each request and response exactly as received, null included.
 */
package app.http.transform;

import app.http.cache.HttpRequest;
import app.http.cache.HttpResponse;

public class IdentityTransformer implements Transformer {

    @Override
    public HttpResponse transformResponse(HttpResponse response) {
        return response;
    }

    @Override
    public HttpRequest transformRequest(HttpRequest request) {
        return request;
    }
}
