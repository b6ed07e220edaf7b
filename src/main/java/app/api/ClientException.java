package app.api;

import e.a.b.v;

import g.i0.d.r;
import g.p;

public class ClientException extends ApiException {
    public static final Companion Companion = new Companion(null);

    public ClientException(String message, Integer code, Throwable cause, int mask, g.i0.d.j_2 marker) {
        // Mask bits 1, 2 and 4 blank the message, code and cause in that order.
        this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : code, (mask & 4) != 0 ? null : cause);
    }

    public ClientException(String message, Integer code, Throwable cause) {
        super(v.c0.d(), message, code, cause);
    }

    public static final class Companion {
        public Companion() {
        }

        public final ClientException parse(String body, h.a.q.a_2 json) {
            r.e(body, "body");
            r.e(json, "json");
            p<String, Integer> parsingResult = ApiException.Companion.parse(body, json);
            String message = parsingResult.c();
            Integer code = parsingResult.d();
            // Mask 4 leaves the cause null; the parsed message and code may each be null too.
            return new ClientException(message, code, null, 4, null);
        }

        public Companion(g.i0.d.j_2 marker) {
            this();
        }
    }
}
