package app.network;

import app.sdk.core.internal.network.model.SessionResponse;

import java.net.URI;
import java.util.Locale;

/**
 * Helper class to build create URL based on session response
 */
public final class CreateUrlBuilder {

    public static URI createUri(SessionResponse sessionResponse) {
        // The token is inserted unescaped. URI.create throws IllegalArgumentException if the
        // result is not a valid URI.
        String url = String.format(Locale.US, "%s/create?connectionToken=%s", sessionResponse.baseUrl, sessionResponse.connectionToken);
        return URI.create(url);
    }
}
