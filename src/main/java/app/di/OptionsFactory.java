/*
 * Supplies MowerClient.ServerConfig by asking the AppModule's provideServerConfig on each get().
 * Nothing is kept between calls, and a null config raises NullPointerException instead of being
 * returned.
 */
package app.di;

import app.mower.MowerClient;
import java.util.Objects;
import javax.inject.Provider;

public final class OptionsFactory implements Provider<MowerClient.ServerConfig> {
    public final AppModule component;

    public OptionsFactory(AppModule component) {
        this.component = component;
    }

    public static OptionsFactory create(AppModule component) {
        return new OptionsFactory(component);
    }

    public static MowerClient.ServerConfig provideOptions(AppModule instance) {
        return Objects.requireNonNull(instance.provideServerConfig());
    }

    @Override
    public MowerClient.ServerConfig get() {
        return provideOptions(component);
    }
}
