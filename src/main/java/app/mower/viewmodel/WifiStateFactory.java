package app.mower.viewmodel;

import app.errors.MowerManager;
import f.a.a_2;

/**
 * Builds a FirmwareViewModel from a single MowerManager.
 */
public final class WifiStateFactory implements a_2<FirmwareViewModel> {
    public final a_2<MowerManager> wifiProvider;

    public WifiStateFactory(a_2<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    /**
     * The provider is asked on every call, so each call yields a new view model.
     */
    @Override
    public FirmwareViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiStateFactory create(a_2<MowerManager> wifiProvider) {
        return new WifiStateFactory(wifiProvider);
    }

    public static FirmwareViewModel newInstance(MowerManager wifi) {
        return new FirmwareViewModel(wifi);
    }
}
