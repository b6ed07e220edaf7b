package app.core.api;

/**
 * Sends the answer to one request: exactly one of these is called, on any thread.
 */
public interface Responder<T> {
    void success(T result);

    void failure(Throwable error);
}
