/*
 * Serves as a base for API errors whose status type is supplied by the caller or subclass, with
 * extra constructors that fill chosen arguments with null.
 */
package api.auth;

import io.ktor.http.HttpStatusCode;

public class DefaultApiError extends ApiError {
    // Each set bit in mask replaces the matching argument with null
    public DefaultApiError(
            HttpStatusCode type,
            String message,
            Integer code,
            Throwable cause,
            int mask,
            kotlin.jvm.internal.DefaultConstructorMarker marker
    ) {
        // Bit 1 is type, 2 message, 4 code and 8 cause; mask 10 nulls message and cause, and mask
        // 15 nulls all four, like the no-argument constructor.
        this((mask & 1) != 0 ? null : type, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : code,
                (mask & 8) != 0 ? null : cause);
    }

    public DefaultApiError(
            HttpStatusCode type,
            String message,
            Integer code,
            Throwable cause
    ) {
        super(type, message, code, cause);
    }

    public DefaultApiError() {
        this(null, null, null, null);
    }
}
