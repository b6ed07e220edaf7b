package api.auth;

import app.api.ApiException;

import e.a.b.v;

import g.i0.d.r;
import g.p;

public final class BodyApiError extends DefaultApiError {
    // Each set bit in mask replaces the matching argument with null
    public BodyApiError(
            String message,
            Integer code,
            Throwable cause,
            int mask,
            g.i0.d.j_2 marker
    ) {
        this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : code, (mask & 4) != 0 ? null : cause);
    }

    public BodyApiError(
            String message,
            Integer code,
            Throwable cause
    ) {
        // The type is always taken from v.c0.d(), so callers never choose it.
        super(v.c0.d(), message, code, cause);
    }

    public static final Factory Companion = new Factory(null);
    public static final class Factory {
        public Factory() {
        }

        /**
         * Builds the error from a response body. Mask 4 leaves only the cause null, so both parsed
         * details pass through as message and code.
         */
        public final BodyApiError parse(String body, h.a.q.a_2 json) {
            r.e(body, "body");
            r.e(json, "json");
            p<String, Integer> details = ApiException.Companion.parseDetails(body, json);
            return new BodyApiError(details.c(), details.d(), null, 4, null);
        }

        public Factory(g.i0.d.j_2 marker) {
            this();
        }
    }
}
