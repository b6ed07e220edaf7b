package app.di;

import app.errors.MowerManager;
import app.errors.WeedManager;
import app.storage.InternalStorage;

/**
 * Provider of MowerManager built by AppModule.provideCacheManager from a WeedManager and an
 * InternalStorage.
 */
public final class ManagerFactory implements f.a.a_2<MowerManager> {
    public final AppModule component;

    public final f.a.a_2<WeedManager> firstProvider;

    public final f.a.a_2<InternalStorage> secondProvider;

    public ManagerFactory(AppModule component, f.a.a_2<WeedManager> firstProvider,
                          f.a.a_2<InternalStorage> secondProvider) {
        this.component = component;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ManagerFactory create(AppModule component, f.a.a_2<WeedManager> firstProvider,
                                        f.a.a_2<InternalStorage> secondProvider) {
        return new ManagerFactory(component, firstProvider, secondProvider);
    }

    public static MowerManager provideManager(AppModule instance, WeedManager engine,
                                              InternalStorage settings) {
        return d.a.e_2.d(instance.provideCacheManager(engine, settings));
    }

    @Override
    public MowerManager get() {
        // firstProvider feeds the engine argument and secondProvider the settings argument. Both
        // are fetched anew on every call, in that order.
        return provideManager(component, firstProvider.get(), secondProvider.get());
    }
}
