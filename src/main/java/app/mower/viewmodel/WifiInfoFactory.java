/*
 * Supplies NotificationsViewModel instances for injection: get asks the stored provider for a
 * MowerManager on every call and passes it to newInstance, which builds the
 * NotificationsViewModel. create and the constructor only keep the provider, so nothing is built
 * until get runs.
 */
package app.mower.viewmodel;

import app.errors.MowerManager;
import javax.inject.Provider;

public final class WifiInfoFactory implements Provider<NotificationsViewModel> {
    public final Provider<MowerManager> wifiProvider;

    public WifiInfoFactory(Provider<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    @Override
    public NotificationsViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiInfoFactory create(Provider<MowerManager> wifiProvider) {
        return new WifiInfoFactory(wifiProvider);
    }

    public static NotificationsViewModel newInstance(MowerManager wifi) {
        return new NotificationsViewModel(wifi);
    }
}
