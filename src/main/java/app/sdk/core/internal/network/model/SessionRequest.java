/*
 * The immutable body Jackson writes for a session start. It nests a ClientInfo under client and a
 * list of PluginInfo under plugins.
 */
package app.sdk.core.internal.network.model;

import app.crash.ReportInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Body of sessions/start.
 */
public final class SessionRequest {

    @JsonProperty("apiKey") public final String apiKey;
    @JsonProperty("name") public final String name;
    /**
     * Jackson's default writes a byte array as a Base64 string.
     */
    @JsonProperty("payload") public final byte[] payload;
    @JsonProperty("client") public final ClientInfo client;
    /**
     * The caller's list is stored as given, not copied, so changes made before serialization are
     * sent.
     */
    @JsonProperty("plugins") public final List<PluginInfo> plugins;
    @JsonProperty("info") public final ReportInfo info;
    @JsonProperty("id") public final String id;
    @JsonProperty("protocol") public final int protocol;

    public SessionRequest(String apiKey, String name, byte[] payload, ClientInfo client,
                          List<PluginInfo> plugins, ReportInfo info, String id, int protocol) {
        this.apiKey = apiKey;
        this.name = name;
        this.payload = payload;
        this.client = client;
        this.plugins = plugins;
        this.info = info;
        this.id = id;
        this.protocol = protocol;
    }

    public static final class PluginInfo {
        @JsonProperty("name") public final String name;
        /**
         * This is boxed, so it may be null, unlike the primitive fields of ClientInfo.
         */
        @JsonProperty("enabled") public final Boolean enabled;

        public PluginInfo(String name, Boolean enabled) {
            this.name = name;
            this.enabled = enabled;
        }
    }
}
