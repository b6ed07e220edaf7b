package env.report;

import app.session.AgentModule;
import env.info.GeneralInfoProvider;
import env.info.HardwareInfoProvider;
import env.info.ManifestInfoProvider;
import env.info.SslInfoProvider;

/**
 * The "environment" module: answers environment.get-env-info with the manifest, hardware, general
 * and TLS details of this app and device.
 */
public final class EnvInfoModule extends AgentModule {

    @Override
    public String getName() {
        return "environment";
    }

    @Override
    public void registerRoutes() {
        registerHandler(EnvInfoRequest.class, new EnvInfoHandler(
                new ManifestInfoProvider(context),
                new HardwareInfoProvider(context),
                new GeneralInfoProvider(context),
                new SslInfoProvider(context)));
    }
}
