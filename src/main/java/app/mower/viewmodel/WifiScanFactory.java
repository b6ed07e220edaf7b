/*
 * Supplies MowerListViewModel instances for injection: get asks the WeedManager and MowerManager
 * providers for a value on every call and passes both to newInstance, which calls the
 * MowerListViewModel constructor. create only wraps the two providers, and newInstance can be
 * called directly with ready dependencies.
 */
package app.mower.viewmodel;

import app.errors.MowerManager;
import app.errors.WeedManager;
import javax.inject.Provider;

public final class WifiScanFactory implements Provider<MowerListViewModel> {
    public final Provider<WeedManager> settingsProvider;

    public final Provider<MowerManager> wifiProvider;

    public WifiScanFactory(Provider<WeedManager> settingsProvider,
                           Provider<MowerManager> wifiProvider) {
        this.settingsProvider = settingsProvider;
        this.wifiProvider = wifiProvider;
    }

    @Override
    public MowerListViewModel get() {
        // Settings are fetched and passed before the MowerManager, matching the constructor's
        // parameter order.
        return newInstance(settingsProvider.get(), wifiProvider.get());
    }

    public static WifiScanFactory create(Provider<WeedManager> settingsProvider,
                                         Provider<MowerManager> wifiProvider) {
        return new WifiScanFactory(settingsProvider, wifiProvider);
    }

    public static MowerListViewModel newInstance(WeedManager settings, MowerManager wifi) {
        return new MowerListViewModel(settings, wifi);
    }
}
