/*
 * Supplies an AppInfo from the AppModule's provideAppInfo on each get(), with no caching in this
 * factory. A null returned by the module fails fast with NullPointerException before any caller
 * sees it.
 */
package app.di;

import app.mower.AppInfo;
import java.util.Objects;
import javax.inject.Provider;

public final class BaseClientFactory implements Provider<AppInfo> {
    public final AppModule component;

    public BaseClientFactory(AppModule component) {
        this.component = component;
    }

    public static BaseClientFactory create(AppModule component) {
        return new BaseClientFactory(component);
    }

    public static AppInfo provideBaseClient(AppModule instance) {
        return Objects.requireNonNull(instance.provideAppInfo());
    }

    @Override
    public AppInfo get() {
        return provideBaseClient(component);
    }
}
