/*
 * Builds an API error whose status type is Conflict, either from a message, code and cause or by
 * parsing a response body with a Json instance. The parsed form carries no cause.
 */
package api.auth;

import app.api.ApiException;

import io.ktor.http.HttpStatusCode;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.Json;

public final class BodyApiError extends DefaultApiError {
    // Each set bit in mask replaces the matching argument with null
    public BodyApiError(
            String message,
            Integer code,
            Throwable cause,
            int mask,
            kotlin.jvm.internal.DefaultConstructorMarker marker
    ) {
        // Bit 1 is message, 2 is code and 4 is cause; for example, mask 6 keeps the message but
        // nulls both code and cause.
        this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : code, (mask & 4) != 0 ? null : cause);
    }

    public BodyApiError(
            String message,
            Integer code,
            Throwable cause
    ) {
        // The type is always taken from HttpStatusCode.Companion.getConflict(), so callers never choose it.
        super(HttpStatusCode.Companion.getConflict(), message, code, cause);
    }

    public static final Factory Companion = new Factory(null);
    public static final class Factory {
        public Factory() {
        }

        public final BodyApiError parse(String body, Json json) {
            Intrinsics.checkNotNullParameter(body, "body");
            Intrinsics.checkNotNullParameter(json, "json");
            // ApiException.Companion.parse turns the body into a message and code pair, which
            // become the first two arguments; mask 4 then forces the cause to null.
            Pair<String, Integer> details = ApiException.Companion.parse(body, json);
            return new BodyApiError(details.getFirst(), details.getSecond(), null, 4, null);
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
