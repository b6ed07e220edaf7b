/*
 * Supplies MowerClient.ClientConfig by calling the AppModule's provideClientConfig afresh on every
 * get(). Objects.requireNonNull turns a null result into an immediate NullPointerException instead
 * of passing it on.
 */
package app.di;

import app.mower.MowerClient;
import java.util.Objects;
import javax.inject.Provider;

public final class ConfigFactory implements Provider<MowerClient.ClientConfig> {
    public final AppModule component;

    public ConfigFactory(AppModule component) {
        this.component = component;
    }

    public static ConfigFactory create(AppModule component) {
        return new ConfigFactory(component);
    }

    public static MowerClient.ClientConfig provideConfig(AppModule instance) {
        return Objects.requireNonNull(instance.provideClientConfig());
    }

    @Override
    public MowerClient.ClientConfig get() {
        return provideConfig(component);
    }
}
