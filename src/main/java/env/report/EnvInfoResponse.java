/*
 * Immutable holder of the four environment reports, which Jackson writes under the keys
 * manifest_info, ssl_info, general_info and hardware_info.
 */
package env.report;

import app.session.core.plugins.environment.model.GeneralInfo;
import app.session.core.plugins.environment.model.HardwareInfo;
import app.session.core.plugins.environment.model.ManifestInfo;
import app.session.core.plugins.environment.model.SecurityInfo;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class EnvInfoResponse {

    @JsonProperty("manifest_info")
    public final ManifestInfo manifest;

    @JsonProperty("ssl_info")
    public final SecurityInfo ssl;

    @JsonProperty("general_info")
    public final GeneralInfo general;

    @JsonProperty("hardware_info")
    public final HardwareInfo hardware;

    /**
     * The parameter order (manifest, hardware, general, ssl) differs from the field order. No
     * argument is checked, so a null report is stored as given.
     */
    public EnvInfoResponse(ManifestInfo manifest,
                           HardwareInfo hardware,
                           GeneralInfo general,
                           SecurityInfo ssl) {

        this.manifest = manifest;
        this.ssl = ssl;
        this.general = general;
        this.hardware = hardware;
    }

}
