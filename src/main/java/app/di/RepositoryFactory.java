/*
 * Exposes the Localizer in two ways: through the Provider interface, or through the static
 * provideRepository, which needs only an AppModule and no factory object.
 */
package app.di;

import app.errors.Localizer;
import java.util.Objects;
import javax.inject.Provider;

/**
 * Provider of Localizer. The value comes from AppModule.provideStringCipher, passed through
 * Objects.requireNonNull on every get().
 */
public final class RepositoryFactory implements Provider<Localizer> {
    /**
     * The only state, set once in the constructor and read by every get().
     */
    public final AppModule component;

    public RepositoryFactory(AppModule component) {
        this.component = component;
    }

    public static RepositoryFactory create(AppModule component) {
        return new RepositoryFactory(component);
    }

    public static Localizer provideRepository(AppModule instance) {
        return Objects.requireNonNull(instance.provideStringCipher());
    }

    @Override
    public Localizer get() {
        return provideRepository(component);
    }
}
