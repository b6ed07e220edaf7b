package app.di;

import app.storage.SharedPreferencesStorage;
import app.core.permissions.PermissionStore;

/**
 * Provider of PermissionStore. Despite its name, contextProvider supplies a
 * SharedPreferencesStorage, not a Context.
 */
public final class SyncFactory implements f.a.a_2<PermissionStore> {
    public final AppModule component;

    public final f.a.a_2<SharedPreferencesStorage> contextProvider;

    public SyncFactory(AppModule component, f.a.a_2<SharedPreferencesStorage> contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static SyncFactory create(AppModule component,
                                     f.a.a_2<SharedPreferencesStorage> contextProvider) {
        return new SyncFactory(component, contextProvider);
    }

    public static PermissionStore provideSync(AppModule instance, SharedPreferencesStorage settings) {
        return d.a.e_2.d(instance.provideConfigManager(settings));
    }

    @Override
    public PermissionStore get() {
        // The storage is fetched from contextProvider on each get() and handed to
        // provideConfigManager.
        return provideSync(component, contextProvider.get());
    }
}
