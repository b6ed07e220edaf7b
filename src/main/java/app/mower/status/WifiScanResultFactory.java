/*
 * Supplies RainDelayViewModel instances for injection: get takes a MowerManager from the stored
 * provider on every call and hands it to newInstance, which builds the view model. The constructor
 * and create only keep the provider, so nothing is built until get runs.
 */
package app.mower.status;

import app.errors.MowerManager;
import javax.inject.Provider;

public final class WifiScanResultFactory implements Provider<RainDelayViewModel> {
    public final Provider<MowerManager> wifiProvider;

    public WifiScanResultFactory(Provider<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    @Override
    public RainDelayViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiScanResultFactory create(Provider<MowerManager> wifiProvider) {
        return new WifiScanResultFactory(wifiProvider);
    }

    public static RainDelayViewModel newInstance(MowerManager wifi) {
        return new RainDelayViewModel(wifi);
    }
}
