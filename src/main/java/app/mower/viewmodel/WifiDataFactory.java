/*
 * Supplies MowerViewModel instances for injection: every get call pulls a MowerManager from the
 * stored provider and hands it to newInstance, which calls the MowerViewModel constructor. create
 * only wraps the provider, and newInstance can be used directly with a ready MowerManager.
 */
package app.mower.viewmodel;

import app.errors.MowerManager;
import javax.inject.Provider;

public final class WifiDataFactory implements Provider<MowerViewModel> {
    public final Provider<MowerManager> wifiProvider;

    public WifiDataFactory(Provider<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    @Override
    public MowerViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiDataFactory create(Provider<MowerManager> wifiProvider) {
        return new WifiDataFactory(wifiProvider);
    }

    public static MowerViewModel newInstance(MowerManager wifi) {
        return new MowerViewModel(wifi);
    }
}
