/*
 * Supplies InternalStorage built by the AppModule's provideCacheStorage from a Context. That
 * Context is pulled from contextProvider on every get(), so both the provider and the module are
 * called again each time.
 */
package app.di;

import android.content.Context;
import app.storage.InternalStorage;
import java.util.Objects;
import javax.inject.Provider;

public final class SettingsFactory implements Provider<InternalStorage> {
    public final AppModule component;

    public final Provider<Context> contextProvider;

    /**
     * Holds the Context provider without using it; no Context is fetched before get().
     */
    public SettingsFactory(AppModule component, Provider<Context> contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static SettingsFactory create(AppModule component, Provider<Context> contextProvider) {
        return new SettingsFactory(component, contextProvider);
    }

    public static InternalStorage provideSettings(AppModule instance, Context context) {
        // A null InternalStorage from the module fails here with NullPointerException.
        return Objects.requireNonNull(instance.provideCacheStorage(context));
    }

    @Override
    public InternalStorage get() {
        return provideSettings(component, contextProvider.get());
    }
}
