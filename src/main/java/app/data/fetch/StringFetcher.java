package app.data.fetch;

import kotlin.coroutines.Continuation;

public interface StringFetcher {

    /**
     * Suspends until the string is available.
     */
    Object fetch(Continuation<? super String> continuation);
}
