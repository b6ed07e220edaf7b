package api.auth;

import e.a.b.v;

public class DefaultApiError extends ApiError {
    // Each set bit in mask replaces the matching argument with null
    public DefaultApiError(
            v type,
            String message,
            Integer code,
            Throwable cause,
            int mask,
            g.i0.d.j_2 marker
    ) {
        // Bits 1, 2, 4 and 8 map to type, message, code and cause; for example, mask 6 nulls both
        // message and code.
        this((mask & 1) != 0 ? null : type, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : code,
                (mask & 8) != 0 ? null : cause);
    }

    public DefaultApiError(
            v type,
            String message,
            Integer code,
            Throwable cause
    ) {
        super(type, message, code, cause);
    }
}
