package app.http.cache;

import android.content.Context;

import app.session.AgentModule;
import app.core.api.AgentConfig;
import app.core.api.Handler;
import app.core.api.Responder;
import app.core.events.EventBus;
import app.log.CyraRixLog;
import app.http.body.HttpGetBodyRequest;
import app.http.event.HttpRequestEvent;
import app.http.event.HttpResponseEvent;
import app.http.transform.BinaryBodyStripper;
import app.http.transform.IdentityTransformer;
import app.http.transform.Transformer;
import app.service.scheduler.Scheduler;
import cyrarix.storage.StorageApi;
import cyrarix.storage.StorageException;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Forwards HTTP traffic from ClientHub to the event bus. A body the filter accepts is uploaded to
 * storage first, and the event then carries an empty body with its flag set to true.
 */
public final class CacheHandler extends AgentModule {

  /**
   * Holds uids of requests the transform chain dropped. Each entry is removed when its first
   * response arrives, so that response is dropped too.
   */
  public final Set<String> skipUids = new ConcurrentSkipListSet<>();

  public BodyFilter bodyFilter;

  public HttpListener listener;

  public final Transformer keyer;

  public final BinaryBodyStripper store = new BinaryBodyStripper();

  public final AtomicBoolean registered = new AtomicBoolean(false);

  public CacheHandler() {
    this(new IdentityTransformer());
  }

  public CacheHandler(final Transformer keyer) {
    // Both callbacks catch every Throwable and only log it. This keeps one failing event from
    // stopping the dispatcher loop before later listeners are reached.
    this.listener = new HttpListener() {
      @Override
      public void onResponse(final String trackerId, final HttpResponse response) {
        try {
          handleResponse(trackerId, response);
        } catch (Throwable t) {
          CyraRixLog.warning(t);
        }
      }

      @Override
      public void onRequest(final String trackerId, final HttpRequest request) {
        try {
          handleRequest(trackerId, request);
        } catch (Throwable t) {
          CyraRixLog.warning(t);
        }
      }
    };

    this.keyer = keyer;
  }

  @Override
  public void initialize(final Context context, final AgentConfig config, final EventBus bus, final Scheduler scheduler, final StorageApi storage) {
    // The filter must be set before register() runs, because callbacks may arrive as soon as the
    // listener is added.
    bodyFilter = CacheConfig.createBodyFilter();
    super.initialize(context, config, bus, scheduler, storage);
    register();
  }

  @Override
  public String getTypeName() {
    return "http";
  }

  @Override
  public void registerRoutes() {
    registerHandler(HttpGetBodyRequest.class, new Handler<HttpGetBodyRequest, HttpGetBodyRequest.BodyBytes>() {
      @Override
      public void handle(int bus, final HttpGetBodyRequest request, final Responder<HttpGetBodyRequest.BodyBytes> responder) {
        // The key is rebuilt from the uid and the side. Any httpType other than "request" reads
        // the response key.
        getStorage().download(buildKey(request.requestUid, "request".equals(request.httpType)), new StorageApi.StorageCallback<byte[]>() {
          @Override
          public void onFailure(StorageException cause) {
            responder.failure(cause);
          }

          @Override
          public void onSuccess(byte[] result) {
            responder.success(new HttpGetBodyRequest.BodyBytes(result));
          }
        });
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Locking on the flag keeps onResume and onPause from interleaving register and unregister.
    synchronized (registered) {
      if (!registered.get()) {
        register();
      }
    }
  }

  @Override
  public void onPause() {
    synchronized (registered) {
      unregister();
    }
    // Every pause clears storage, so bodies saved before the pause are removed.
    getStorage().clear(new StorageApi.StorageCallback<Void>() {
      @Override
      public void onFailure(StorageException e) {
        reportFailure(e);
      }

      @Override
      public void onSuccess(Void result) {
      }
    });
  }

  public final void register() {
    ClientHub.addListener(listener);
    registered.set(true);
  }

  public final void unregister() {
    ClientHub.removeListener(listener);
    registered.set(false);
  }

  public final void handleRequest(final String trackerId, final HttpRequest request) {
    // The keyer runs first, then the stripper. A null result after both means the request is
    // dropped.
    final HttpRequest cached = store.transformRequest(keyer.transformRequest(request));
    if (cached != null) {
      final byte[] body = cached.getBody();
      if (bodyFilter.accepts(body)) {
        // save body and then emit message without it
        getStorage().upload(CacheHandler.requestKey(cached), body, new StorageApi.StorageCallback<String>() {
          @Override
          public void onFailure(StorageException cause) {
            reportFailure(cause);
          }

          @Override
          public void onSuccess(String result) {
            HttpRequest http = cached.withBody(new byte[0]);
            emit(new HttpRequestEvent(http, true));
          }
        });
      } else {
        // send message with original body
        emit(new HttpRequestEvent(cached, false));
      }
    } else {
      // request was dropped, so its response is dropped as well
      skipUids.add(request.getUid());
    }
  }

  public final void handleResponse(final String trackerId, final HttpResponse response) {
    // The uid is consumed here, so a second response with the same uid is processed normally.
    if (skipUids.contains(response.getRequestUid())) {
      skipUids.remove(response.getRequestUid());
      return;
    }

    final HttpResponse cached = store.transformResponse(keyer.transformResponse(response));
    if (cached != null) {
      final byte[] body = cached.getBody();
      if (bodyFilter.accepts(body)) {
        // save body first, then emit message without it
        getStorage().upload(responseKey(cached), body, new StorageApi.StorageCallback<String>() {
          @Override
          public void onFailure(StorageException cause) {
            reportFailure(cause);
          }

          @Override
          public void onSuccess(String result) {
            HttpResponse http = cached.withBody(new byte[0]);
            emit(new HttpResponseEvent(trackerId, http, true));
          }
        });
      } else {
        // send message with original body
        emit(new HttpResponseEvent(trackerId, cached, false));
      }
    }
  }

  /**
   * For uid "abc", the request key is "request_abc" and its response key is "response_abc", so
   * both bodies can be stored side by side.
   */
  public static String requestKey(final HttpRequest request) {
    return buildKey(request.getUid(), true);
  }

  public static String responseKey(final HttpResponse response) {
    return buildKey(response.getRequestUid(), false);
  }

  public static String buildKey(final String uid, final boolean client) {
    return client ? "request_" + uid : "response_" + uid;
  }

  public interface BodyFilter {

    boolean accepts(final byte[] body);

  }

}
