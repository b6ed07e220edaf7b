package app.di;

import app.mower.DeviceInfo;
import java.util.Objects;
import javax.inject.Provider;

/**
 * Supplies the DeviceInfo from the AppModule's provideDeviceInfo on every get(), keeping no copy.
 * A null result raises NullPointerException before it reaches the caller.
 */
public final class StoreFactory implements Provider<DeviceInfo> {
    public final AppModule component;

    public StoreFactory(AppModule component) {
        this.component = component;
    }

    public static StoreFactory create(AppModule component) {
        return new StoreFactory(component);
    }

    public static DeviceInfo provideStore(AppModule instance) {
        return Objects.requireNonNull(instance.provideDeviceInfo());
    }

    @Override
    public DeviceInfo get() {
        return provideStore(component);
    }
}
