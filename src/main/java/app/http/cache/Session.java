package app.http.cache;

/**
 * One tracked client, identified by its key. Events go to the current listener, which ClientHub
 * sets to its dispatcher.
 */
public final class Session {

  public final String key;
  public HttpListener listener;

  public Session(final String key) {
    this.key = key;
  }

  public static Session create(String key) {
    return new Session(key);
  }

  public void setListener(final HttpListener listener) {
    this.listener = listener;
  }

  public void addRequest(final HttpRequest request) {
    // The field is read once so a concurrent setListener cannot turn it null between the check and
    // the call.
    final HttpListener listener = this.listener;
    if (listener != null) {
      listener.onRequest(key, request);
    }
  }

  public void addResponse(final HttpResponse response) {
    final HttpListener listener = this.listener;
    if (listener != null) {
      listener.onResponse(key, response);
    }
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final Session session = (Session) o;

    if (key != null ? !key.equals(session.key) : session.key != null) return false;
    // Sessions are equal only when they share both key and listener.
    return listener != null ? listener.equals(session.listener) : session.listener == null;
  }

  @Override
  public int hashCode() {
    int result = key != null ? key.hashCode() : 0;
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    return result;
  }
}
