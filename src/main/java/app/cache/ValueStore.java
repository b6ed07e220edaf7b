package app.cache;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each method follows the Kotlin suspend convention: it returns the result or COROUTINE_SUSPENDED.
 */
public interface ValueStore<T> {
    Object load(Continuation<? super T> continuation);

    Object save(T t, Continuation<? super Unit> continuation);
}
