package app.di;

import app.mower.DeviceInfo;

/**
 * Provider of DeviceInfo from AppModule.provideDeviceInfo. It is asked again on each get().
 */
public final class StoreFactory implements f.a.a_2<DeviceInfo> {
    public final AppModule component;

    public StoreFactory(AppModule component) {
        this.component = component;
    }

    public static StoreFactory create(AppModule component) {
        return new StoreFactory(component);
    }

    public static DeviceInfo provideStore(AppModule instance) {
        return d.a.e_2.d(instance.provideDeviceInfo());
    }

    @Override
    public DeviceInfo get() {
        return provideStore(component);
    }
}
