package app.di;

import app.mower.AppInfo;

/**
 * Provider of AppInfo taken from AppModule.provideAppInfo. It keeps no instance, so each get()
 * calls the module again.
 */
public final class BaseClientFactory implements f.a.a_2<AppInfo> {
    public final AppModule component;

    public BaseClientFactory(AppModule component) {
        this.component = component;
    }

    public static BaseClientFactory create(AppModule component) {
        return new BaseClientFactory(component);
    }

    public static AppInfo provideBaseClient(AppModule instance) {
        return d.a.e_2.d(instance.provideAppInfo());
    }

    @Override
    public AppInfo get() {
        return provideBaseClient(component);
    }
}
