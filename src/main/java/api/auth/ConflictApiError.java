package api.auth;

import e.a.b.v;

public final class ConflictApiError extends DefaultApiError {
    // Each set bit in mask replaces the matching argument with null
    public ConflictApiError(
            String message,
            Integer code,
            Throwable cause,
            int mask,
            g.i0.d.j_2 marker
    ) {
        this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : code, (mask & 4) != 0 ? null : cause);
    }

    public ConflictApiError(
            String message,
            Integer code,
            Throwable cause
    ) {
        // The type is always v.c0.x(); only message, code and cause come from the caller.
        super(v.c0.x(), message, code, cause);
    }
}
