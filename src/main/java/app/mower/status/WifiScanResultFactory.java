package app.mower.status;

import app.errors.MowerManager;
import f.a.a_2;

/**
 * Builds a RainDelayViewModel from a single MowerManager.
 */
public final class WifiScanResultFactory implements a_2<RainDelayViewModel> {
    public final a_2<MowerManager> wifiProvider;

    public WifiScanResultFactory(a_2<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    /**
     * The provider is asked on every call, so each call yields a new view model.
     */
    @Override
    public RainDelayViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiScanResultFactory create(a_2<MowerManager> wifiProvider) {
        return new WifiScanResultFactory(wifiProvider);
    }

    public static RainDelayViewModel newInstance(MowerManager wifi) {
        return new RainDelayViewModel(wifi);
    }
}
