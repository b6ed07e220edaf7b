/*
 * Supplies SharedPreferencesStorage built by the AppModule's provideConfigStorage. The Context it
 * needs is pulled from contextProvider on each get(), so the module is asked again every time and
 * nothing is cached.
 */
package app.di;

import android.content.Context;
import app.storage.SharedPreferencesStorage;
import java.util.Objects;
import javax.inject.Provider;

public final class NetworkFactory implements Provider<SharedPreferencesStorage> {
    public final AppModule component;

    public final Provider<Context> contextProvider;

    /**
     * Stores the Context provider without calling it, so no Context is requested until get() runs.
     */
    public NetworkFactory(AppModule component, Provider<Context> contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static NetworkFactory create(AppModule component, Provider<Context> contextProvider) {
        return new NetworkFactory(component, contextProvider);
    }

    public static SharedPreferencesStorage provideNetwork(AppModule instance, Context context) {
        // A null storage from the module raises NullPointerException here.
        return Objects.requireNonNull(instance.provideConfigStorage(context));
    }

    @Override
    public SharedPreferencesStorage get() {
        return provideNetwork(component, contextProvider.get());
    }
}
