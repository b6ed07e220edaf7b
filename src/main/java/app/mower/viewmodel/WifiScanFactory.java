package app.mower.viewmodel;

import app.errors.MowerManager;
import app.errors.WeedManager;
import f.a.a_2;

/**
 * Builds a MowerListViewModel from a WeedManager and a MowerManager, passed in that order.
 */
public final class WifiScanFactory implements a_2<MowerListViewModel> {
    public final a_2<WeedManager> settingsProvider;

    public final a_2<MowerManager> wifiProvider;

    public WifiScanFactory(a_2<WeedManager> settingsProvider,
                           a_2<MowerManager> wifiProvider) {
        this.settingsProvider = settingsProvider;
        this.wifiProvider = wifiProvider;
    }

    /**
     * Both providers are asked on every call, so each call returns a new MowerListViewModel.
     */
    @Override
    public MowerListViewModel get() {
        return newInstance(settingsProvider.get(), wifiProvider.get());
    }

    public static WifiScanFactory create(a_2<WeedManager> settingsProvider,
                                         a_2<MowerManager> wifiProvider) {
        return new WifiScanFactory(settingsProvider, wifiProvider);
    }

    public static MowerListViewModel newInstance(WeedManager settings, MowerManager wifi) {
        return new MowerListViewModel(settings, wifi);
    }
}
