/*
 * Contract for mapping an HttpRequest or an HttpResponse to a possibly different one.
 */
package app.http.transform;

import app.http.cache.HttpRequest;
import app.http.cache.HttpResponse;

public interface Transformer {
    HttpResponse transformResponse(HttpResponse response);
    HttpRequest transformRequest(HttpRequest request);
}
