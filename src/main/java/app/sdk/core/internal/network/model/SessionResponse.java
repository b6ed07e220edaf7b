package app.sdk.core.internal.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A started session: its id and token, and where its socket is opened.
 */
public final class SessionResponse {

    @JsonProperty("id")
    public int id;

    /**
     * Sent as the session name when the next session starts, so the server can carry it on.
     */
    @JsonProperty("token")
    public String token;

    @JsonProperty("baseUrl")
    public String baseUrl;

    @JsonProperty("connectionToken")
    public String connectionToken;
}
