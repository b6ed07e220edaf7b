/*
 * Builds a MowerManager by taking a WeedManager and an InternalStorage from two providers and
 * handing both, with the AppModule, to provideCacheManager. Each get() calls both providers again,
 * first then second, and keeps nothing.
 */
package app.di;

import app.errors.MowerManager;
import app.errors.WeedManager;
import app.storage.InternalStorage;
import java.util.Objects;
import javax.inject.Provider;

public final class ManagerFactory implements Provider<MowerManager> {
    public final AppModule component;

    /**
     * Its value becomes the engine argument of provideManager.
     */
    public final Provider<WeedManager> firstProvider;

    /**
     * Its value becomes the settings argument of provideManager.
     */
    public final Provider<InternalStorage> secondProvider;

    public ManagerFactory(AppModule component, Provider<WeedManager> firstProvider,
                          Provider<InternalStorage> secondProvider) {
        this.component = component;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ManagerFactory create(AppModule component, Provider<WeedManager> firstProvider,
                                        Provider<InternalStorage> secondProvider) {
        return new ManagerFactory(component, firstProvider, secondProvider);
    }

    public static MowerManager provideManager(AppModule instance, WeedManager engine,
                                              InternalStorage settings) {
        // A null MowerManager from the module raises NullPointerException here.
        return Objects.requireNonNull(instance.provideCacheManager(engine, settings));
    }

    @Override
    public MowerManager get() {
        return provideManager(component, firstProvider.get(), secondProvider.get());
    }
}
