/*
 * IllegalStateException with a message and an optional cause; the mask constructor serves Kotlin
 * defaults, bit 1 nulling the message and bit 2 the cause.
 */
package app.api;

public final class ApiSessionException extends IllegalStateException {

    public ApiSessionException(String message, Throwable cause, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : cause);
    }

    public ApiSessionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApiSessionException(String message) {
        this(message, null);
    }
}
