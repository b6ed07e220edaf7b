package app.di;

import android.content.Context;
import app.storage.InternalStorage;

/**
 * Provider of InternalStorage from AppModule.provideCacheStorage.
 */
public final class SettingsFactory implements f.a.a_2<InternalStorage> {
    public final AppModule component;

    public final f.a.a_2<Context> contextProvider;

    public SettingsFactory(AppModule component, f.a.a_2<Context> contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static SettingsFactory create(AppModule component, f.a.a_2<Context> contextProvider) {
        return new SettingsFactory(component, contextProvider);
    }

    public static InternalStorage provideSettings(AppModule instance, Context context) {
        return d.a.e_2.d(instance.provideCacheStorage(context));
    }

    @Override
    public InternalStorage get() {
        // The Context is fetched from contextProvider on every get() before the module call, so
        // both run each time.
        return provideSettings(component, contextProvider.get());
    }
}
