package api.auth;

import e.a.b.v;

/**
 * Extends ApiError directly rather than DefaultApiError, and the type is always v.c0.T().
 */
public final class ValidationApiError extends ApiError {
    // Each set bit in mask replaces the matching argument with null
    public ValidationApiError(
            String message,
            Integer code,
            Throwable cause,
            int mask,
            g.i0.d.j_2 marker
    ) {
        this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : code, (mask & 4) != 0 ? null : cause);
    }

    public ValidationApiError(
            String message,
            Integer code,
            Throwable cause
    ) {
        super(v.c0.T(), message, code, cause);
    }
}
