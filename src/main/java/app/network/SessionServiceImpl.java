/*
 * Starts a session by sending device, app and plugin details to the server. startSession gets the
 * cached ClientInfo, builds a SessionRequest with the payload and plugin list, serializes it to
 * JSON with Jackson and posts it to "sessions/start" with a User-Agent header. A 200 reply is
 * parsed into a SessionResponse. Any other status goes to handleErrorResponse, which always
 * throws, so no non-200 path returns a value.
 */
package app.network;

import app.session.AgentModule;
import app.sdk.core.internal.network.id.IdProvider;
import app.crash.InfoProvider;
import app.sdk.core.internal.network.model.ClientInfo;
import app.sdk.core.internal.network.model.ErrorResponse;
import app.sdk.core.internal.network.model.SessionRequest;
import app.sdk.core.internal.network.model.SessionResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implementation of SessionService
 *
 * @see SessionService
 */
public final class SessionServiceImpl implements SessionService {

    public interface PayloadProvider {
        /**
         * Payload sent with the start session request
         */
        byte[] getPayload();
    }

    public final PayloadProvider payloadProvider;
    public final HttpClient client;
    public final ObjectMapper mapper;
    public final String apiKey;

    public final SessionInfoProvider deviceInfo;
    public final IdProvider idProvider;
    public final InfoProvider infoProvider;

    /**
     * Each module appears in the request as an enabled plugin, in list order.
     */
    public final List <AgentModule> plugins;

    public SessionServiceImpl(HttpClient client, SessionInfoProvider deviceInfo, IdProvider idProvider, InfoProvider infoProvider, PayloadProvider payloadProvider, List<AgentModule> plugins, ObjectMapper mapper, String apiKey) {
        this.client = client;
        this.apiKey = apiKey;
        this.mapper = mapper;
        this.plugins = plugins;
        this.deviceInfo = deviceInfo;
        this.idProvider = idProvider;
        this.infoProvider = infoProvider;
        this.payloadProvider = payloadProvider;
    }

    /**
     * Start sessions
     */
    @Override
    public SessionResponse startSession(String sessionName) throws ConnectException, ApiException, SessionRequestException {
        ClientInfo info = deviceInfo.getDeviceInfo();
        SessionRequest request = buildRequest(sessionName, info, payloadProvider.getPayload());
        String body = serialize(request);
        Map<String, String> headers = Collections.singletonMap("User-Agent", userAgent(info));
        HttpResponse response = client.post("sessions/start", headers, body);
        // Only exactly 200 counts as success. Other 2xx codes such as 201 go to the error path and
        // are parsed as an ErrorResponse.
        if (response.getCode() == 200) {
            return parseResponse(response.getBody());
        } else {
            return handleErrorResponse(response.getBody(), response.getCode());
        }
    }

    /**
     * Build session request
     */
    public final SessionRequest buildRequest(String sessionName, ClientInfo info, byte[] payload) {
        List<SessionRequest.PluginInfo> pluginInfos = toPluginInfos(plugins);
        // Combines the API key, session name, payload, device info and plugin list with the
        // crash-info and id providers.
        return new SessionRequest(apiKey, sessionName, payload, info, pluginInfos, infoProvider.getInfo(), idProvider.getId(), 2);
    }

    /**
     * Get a list of plugin info from list of plugins
     */
    public static List<SessionRequest.PluginInfo> toPluginInfos(List<AgentModule> modules) {
        List<SessionRequest.PluginInfo> result = new LinkedList<>();
        for (AgentModule module : modules) {
            // Every module is reported as enabled. An empty module list gives an empty plugin
            // list.
            result.add(new SessionRequest.PluginInfo(module.getName(), Boolean.TRUE));
        }
        return result;
    }

    public final String userAgent(ClientInfo info) {
        // Locale.US keeps the formatting stable across device locales. For example, platform
        // "Android" and version "13" give "CyraRix/1.4.0 (Android-13)".
        return String.format(Locale.US, "CyraRix/%s (%s-%s)", "1.4.0", info.platform, info.platformVersion);
    }

    /**
     * SessionRequest -----> json
     */
    public final String serialize(SessionRequest request) throws SessionRequestException {
        try {
            return mapper.writeValueAsString(request);
        } catch (Throwable e) {
            throw new SessionRequestException("Serialization start session request failed", e);
        }
    }

    /**
     * Handle error; always throws
     */
    public final SessionResponse handleErrorResponse(String body, int code) throws ApiException {
        // Any status of 500 or above becomes UnknownApiException with code 502, whatever the real
        // code was. Lower codes keep their real code, and the error type comes from the body.
        if (code >= 500) {
            throw new UnknownApiException();
        } else {
            try {
                ErrorResponse response = mapper.readValue(body, ErrorResponse.class);
                throw new ApiException(response.getErrorType(), code);
            } catch (IOException e) {
                // A body that cannot be parsed still yields an ApiException with type UNKNOWN and
                // the original status code.
                throw new ApiException(ErrorResponse.ErrorType.UNKNOWN, code);
            }
        }
    }

    /**
     * Parse session response
     */
    public final SessionResponse parseResponse(String body) throws SessionRequestException {
        try {
            // Only IOException is wrapped here, so any other exception from readValue reaches the
            // caller as is.
            return mapper.readValue(body, SessionResponse.class);
        } catch (IOException e) {
            throw new SessionRequestException("Deserialization response failed", e);
        }
    }
}
