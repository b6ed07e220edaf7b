package app.remote;

import kotlin.coroutines.Continuation;

public interface RemoteRunner {

    final class DefaultImpls {
        // bit 8 of defaults selects the default timeout of 60000
        public static Object run$default(RemoteRunner remoteRunner, String first, String second, String third, int timeoutMillis, Continuation continuation, int defaults, Object obj) {
            if (obj == null) {
                if ((defaults & 8) != 0) {
                    timeoutMillis = 60000;
                }
                return remoteRunner.run(first, second, third, timeoutMillis, continuation);
            }
            // A non-null obj signals a super call with defaults, which is rejected.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: run");
        }
    }

    /**
     * Suspends and resumes with a String. Callers going through run$default get 60000 when no
     * timeout is given.
     */
    Object run(String first, String second, String third, int timeoutMillis, Continuation<? super String> continuation);
}
