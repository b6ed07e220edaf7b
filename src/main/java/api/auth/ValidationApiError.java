package api.auth;

import io.ktor.http.HttpStatusCode;

/**
 * Extends ApiError directly rather than DefaultApiError, and the type is always HttpStatusCode.Companion.getUnauthorized().
 */
public class ValidationApiError extends ApiError {
    // Each set bit in mask replaces the matching argument with null
    public ValidationApiError(
            String message,
            Integer code,
            Throwable cause,
            int mask,
            kotlin.jvm.internal.DefaultConstructorMarker marker
    ) {
        this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : code, (mask & 4) != 0 ? null : cause);
    }

    public ValidationApiError(
            String message,
            Integer code,
            Throwable cause
    ) {
        super(HttpStatusCode.Companion.getUnauthorized(), message, code, cause);
    }

    public ValidationApiError() {
        this(null, null, null);
    }
}
