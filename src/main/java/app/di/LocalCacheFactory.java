package app.di;

import app.navigation.ScreenNavigator;

public final class LocalCacheFactory implements f.a.a_2<ScreenNavigator> {
    public final AppModule component;

    public LocalCacheFactory(AppModule component) {
        this.component = component;
    }

    public static LocalCacheFactory create(AppModule component) {
        return new LocalCacheFactory(component);
    }

    public static ScreenNavigator provideLocalCache(AppModule instance) {
        return d.a.e_2.d(instance.provideLocalDataSource());
    }

    @Override
    public ScreenNavigator get() {
        return provideLocalCache(component);
    }
}
