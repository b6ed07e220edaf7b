/*
 * Supplies a ScreenNavigator from the AppModule's provideLocalDataSource, called anew on every
 * get(). A null result is rejected by Objects.requireNonNull with NullPointerException rather than
 * returned.
 */
package app.di;

import app.navigation.ScreenNavigator;
import java.util.Objects;
import javax.inject.Provider;

public final class LocalCacheFactory implements Provider<ScreenNavigator> {
    public final AppModule component;

    public LocalCacheFactory(AppModule component) {
        this.component = component;
    }

    public static LocalCacheFactory create(AppModule component) {
        return new LocalCacheFactory(component);
    }

    public static ScreenNavigator provideLocalCache(AppModule instance) {
        return Objects.requireNonNull(instance.provideLocalDataSource());
    }

    @Override
    public ScreenNavigator get() {
        return provideLocalCache(component);
    }
}
