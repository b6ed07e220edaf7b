/*
 * Accepts a throwable when any throwable in its cause chain has a stack frame whose class name
 * starts with a configured package prefix. The no-argument constructor supplies a default prefix.
 */
package app.crash;

import java.util.HashSet;
import java.util.Set;

public class SdkExceptionFilter implements ExceptionFilter {
    public final String packagePrefix;

    public SdkExceptionFilter() {
        this("com.cyrarix.sdk");
    }

    public SdkExceptionFilter(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    @Override
    public boolean accepts(Throwable throwable) {
        // Throwable keeps identity equality, so the set catches a looping chain: for A caused by B
        // caused by A, the walk stops after checking B.
        Set<Throwable> visited = new HashSet<>();
        Throwable next = throwable;

        // Walk the cause chain, stopping on cycles
        while (next != null && visited.add(next)) {
            if (hasSdkFrame(next)) {
                return true;
            }

            next = next.getCause();
        }

        return false;
    }

    public final boolean hasSdkFrame(Throwable throwable) {
        // A throwable with an empty stack trace yields false here, and the walk moves on to its
        // cause.
        for (StackTraceElement frame : throwable.getStackTrace()) {
            // Plain prefix test, so a class in com.cyrarix.sdkfoo also matches.
            if (frame.getClassName().startsWith(packagePrefix)) {
                return true;
            }
        }

        return false;
    }
}
