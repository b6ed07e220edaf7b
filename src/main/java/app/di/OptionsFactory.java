package app.di;

import app.mower.MowerClient;

/**
 * Provider of MowerClient.ServerConfig from AppModule.provideServerConfig. It keeps no instance,
 * so each get() calls the module.
 */
public final class OptionsFactory implements f.a.a_2<MowerClient.ServerConfig> {
    public final AppModule component;

    public OptionsFactory(AppModule component) {
        this.component = component;
    }

    public static OptionsFactory create(AppModule component) {
        return new OptionsFactory(component);
    }

    public static MowerClient.ServerConfig provideOptions(AppModule instance) {
        return d.a.e_2.d(instance.provideServerConfig());
    }

    @Override
    public MowerClient.ServerConfig get() {
        return provideOptions(component);
    }
}
