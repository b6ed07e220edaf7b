package app.http.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static hub shared by all modules. Every session reports through one dispatcher to whichever
 * listeners are registered at that moment.
 */
public final class ClientHub {

  public static final ListenerDispatcher dispatcher = new ListenerDispatcher();

  public static final UidGenerator uidGenerator = new UidGenerator() {
    @Override
    public String generate() {
      return UUID.randomUUID().toString();
    }
  };

  /**
   * Sessions stay for the life of the process; nothing here removes them.
   */
  public static final Map<String, Session> sessions = new HashMap<String, Session>();

  public static void addListener(final HttpListener listener) {
    dispatcher.add(listener);
  }

  public static void removeListener(final HttpListener listener) {
    dispatcher.remove(listener);
  }

  public static String newUid() {
    return uidGenerator.generate();
  }

  /**
   * Returns the existing session for the key, or creates one wired to the dispatcher. The key
   * becomes the trackerId passed to listeners.
   */
  public static Session sessionFor(final String key) {
    final Session session;
    synchronized (ClientHub.class) {
      if (!sessions.containsKey(key)) {
        session = Session.create(key);
        session.setListener(dispatcher);
        sessions.put(key, session);
      } else {
        session = sessions.get(key);
      }
    }
    return session;
  }

  public static final class ListenerDispatcher implements HttpListener {

    /**
     * Copy-on-write lets listeners be added or removed while an event is being delivered. A
     * running loop keeps its snapshot.
     */
    public final List<HttpListener> listeners = new CopyOnWriteArrayList<HttpListener>();

    public ListenerDispatcher() {
    }

    @Override
    public void onResponse(String trackerId, HttpResponse response) {
      for (HttpListener listener : listeners) {
        listener.onResponse(trackerId, response);
      }
    }

    @Override
    public void onRequest(String trackerId, HttpRequest request) {
      for (HttpListener listener : listeners) {
        listener.onRequest(trackerId, request);
      }
    }

    public void add(final HttpListener listener) {
      listeners.add(listener);
    }

    public void remove(final HttpListener listener) {
      listeners.remove(listener);
    }
  }

}
