/*
 * Supplies a PermissionStore by passing a SharedPreferencesStorage, fetched from a provider on
 * each get(), to the AppModule's provideConfigManager. Nothing is cached, so each call asks the
 * provider and the module again.
 */
package app.di;

import app.storage.SharedPreferencesStorage;
import app.core.permissions.PermissionStore;
import java.util.Objects;
import javax.inject.Provider;

public final class SyncFactory implements Provider<PermissionStore> {
    public final AppModule component;

    /**
     * Despite its name, this supplies the SharedPreferencesStorage that becomes the settings
     * argument of provideSync.
     */
    public final Provider<SharedPreferencesStorage> contextProvider;

    public SyncFactory(AppModule component, Provider<SharedPreferencesStorage> contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static SyncFactory create(AppModule component,
                                     Provider<SharedPreferencesStorage> contextProvider) {
        return new SyncFactory(component, contextProvider);
    }

    public static PermissionStore provideSync(AppModule instance, SharedPreferencesStorage settings) {
        // A null PermissionStore from the module raises NullPointerException here.
        return Objects.requireNonNull(instance.provideConfigManager(settings));
    }

    @Override
    public PermissionStore get() {
        return provideSync(component, contextProvider.get());
    }
}
