package api.auth;

import io.ktor.http.HttpStatusCode;

public final class ConflictApiError extends DefaultApiError {
    // Each set bit in mask replaces the matching argument with null
    public ConflictApiError(
            String message,
            Integer code,
            Throwable cause,
            int mask,
            kotlin.jvm.internal.DefaultConstructorMarker marker
    ) {
        this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : code, (mask & 4) != 0 ? null : cause);
    }

    public ConflictApiError(
            String message,
            Integer code,
            Throwable cause
    ) {
        // The type is always HttpStatusCode.Companion.getNotFound(); only message, code and cause come from the caller.
        super(HttpStatusCode.Companion.getNotFound(), message, code, cause);
    }

    public ConflictApiError() {
        this(null, null, null);
    }
}
