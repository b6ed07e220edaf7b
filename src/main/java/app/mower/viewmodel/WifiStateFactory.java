/*
 * Supplies FirmwareViewModel instances for injection: each get call fetches a MowerManager from
 * the stored provider and hands it to newInstance, which runs the FirmwareViewModel constructor.
 * create and the constructor only store the provider, so building waits until get is called.
 */
package app.mower.viewmodel;

import app.errors.MowerManager;
import javax.inject.Provider;

public final class WifiStateFactory implements Provider<FirmwareViewModel> {
    public final Provider<MowerManager> wifiProvider;

    public WifiStateFactory(Provider<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    @Override
    public FirmwareViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiStateFactory create(Provider<MowerManager> wifiProvider) {
        return new WifiStateFactory(wifiProvider);
    }

    public static FirmwareViewModel newInstance(MowerManager wifi) {
        return new FirmwareViewModel(wifi);
    }
}
