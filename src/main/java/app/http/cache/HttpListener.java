package app.http.cache;

/**
 * Called for every request and response, tagged with the session key as trackerId.
 */
public interface HttpListener {

  void onResponse(final String trackerId, final HttpResponse response);

  void onRequest(final String trackerId, final HttpRequest request);

}
