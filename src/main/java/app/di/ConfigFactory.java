package app.di;

import app.mower.MowerClient;

/**
 * Provider of MowerClient.ClientConfig from AppModule.provideClientConfig. Each get() calls the
 * module again.
 */
public final class ConfigFactory implements f.a.a_2<MowerClient.ClientConfig> {
    public final AppModule component;

    public ConfigFactory(AppModule component) {
        this.component = component;
    }

    public static ConfigFactory create(AppModule component) {
        return new ConfigFactory(component);
    }

    public static MowerClient.ClientConfig provideConfig(AppModule instance) {
        return d.a.e_2.d(instance.provideClientConfig());
    }

    @Override
    public MowerClient.ClientConfig get() {
        return provideConfig(component);
    }
}
