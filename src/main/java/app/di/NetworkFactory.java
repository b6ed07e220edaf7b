package app.di;

import android.content.Context;
import app.storage.SharedPreferencesStorage;

/**
 * Provider of SharedPreferencesStorage from AppModule.provideConfigStorage. It depends on a
 * Context provider.
 */
public final class NetworkFactory implements f.a.a_2<SharedPreferencesStorage> {
    public final AppModule component;

    public final f.a.a_2<Context> contextProvider;

    public NetworkFactory(AppModule component, f.a.a_2<Context> contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static NetworkFactory create(AppModule component, f.a.a_2<Context> contextProvider) {
        return new NetworkFactory(component, contextProvider);
    }

    public static SharedPreferencesStorage provideNetwork(AppModule instance, Context context) {
        return d.a.e_2.d(instance.provideConfigStorage(context));
    }

    @Override
    public SharedPreferencesStorage get() {
        // Context comes from contextProvider on every get(). No storage instance is kept in this
        // class.
        return provideNetwork(component, contextProvider.get());
    }
}
