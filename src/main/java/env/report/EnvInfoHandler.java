/*
 * Answers an environment info request by gathering four reports from injected Suppliers and
 * packing them into one EnvInfoResponse. The Suppliers are called once per response, in the order
 * manifest, hardware, general, security.
 */
package env.report;

import app.session.core.plugins.environment.BaseHandler;
import app.session.core.plugins.environment.model.GeneralInfo;
import app.session.core.plugins.environment.model.HardwareInfo;
import app.session.core.plugins.environment.model.ManifestInfo;
import app.session.core.plugins.environment.model.SecurityInfo;

import env.info.Supplier;

public class EnvInfoHandler extends BaseHandler<EnvInfoRequest, EnvInfoResponse> {

    public final Supplier<ManifestInfo> manifestProvider;
    public final Supplier<HardwareInfo> hardwareProvider;
    public final Supplier<GeneralInfo> generalProvider;
    public final Supplier<SecurityInfo> sslProvider;

    public EnvInfoHandler(Supplier<ManifestInfo> manifestProvider,
                          Supplier<HardwareInfo> hardwareProvider,
                          Supplier<GeneralInfo> generalProvider,
                          Supplier<SecurityInfo> sslProvider) {

        this.manifestProvider = manifestProvider;
        this.hardwareProvider = hardwareProvider;
        this.generalProvider = generalProvider;
        this.sslProvider = sslProvider;
    }

    @Override
    public EnvInfoResponse createResponse() {
        // Nothing is cached, so every response reads all four sources again. A null from any
        // supplier, such as ManifestInfoProvider when the package lookup fails, goes into the
        // response unchanged.
        ManifestInfo manifestInfo = manifestProvider.get();
        HardwareInfo hardwareInfo = hardwareProvider.get();
        GeneralInfo generalInfo = generalProvider.get();
        SecurityInfo sslParams = sslProvider.get();

        // EnvInfoResponse takes hardware before general, which is a different order from this
        // handler's constructor.
        return new EnvInfoResponse(manifestInfo, hardwareInfo, generalInfo, sslParams);
    }

}
