/*
 * Builds ApiException subclasses fixed to HTTP 409 Conflict from an error body. The static parse
 * forwards to Companion.parse, which lets ApiException.Companion.parse extract the message and
 * code and wraps them with no cause.
 */
package app.api;

import io.ktor.http.HttpStatusCode;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.Json;

public class ClientException extends ApiException {
    public static final Companion Companion = new Companion(null);

    public ClientException(String message, Integer code, Throwable cause, int mask, DefaultConstructorMarker marker) {
        // Kotlin default-argument entry: bit 1 nulls the message, 2 the code, 4 the cause.
        this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : code, (mask & 4) != 0 ? null : cause);
    }

    public ClientException(String message, Integer code, Throwable cause) {
        super(HttpStatusCode.Companion.getConflict(), message, code, cause);
    }

    public static ClientException parse(String body, Json json) {
        return Companion.parse(body, json);
    }

    public static final class Companion {
        public Companion() {
        }

        public final ClientException parse(String body, Json json) {
            Intrinsics.checkNotNullParameter(body, "body");
            Intrinsics.checkNotNullParameter(json, "json");
            Pair<String, Integer> parsingResult = ApiException.Companion.parse(body, json);
            String message = parsingResult.getFirst();
            Integer code = parsingResult.getSecond();
            // Mask 4 sets only the cause to null; a body that fails to parse still yields an
            // exception, with null message and code.
            return new ClientException(message, code, null, 4, null);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
