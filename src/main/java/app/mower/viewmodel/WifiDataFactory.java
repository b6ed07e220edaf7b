package app.mower.viewmodel;

import app.errors.MowerManager;
import f.a.a_2;

/**
 * Builds a MowerViewModel from a single MowerManager.
 */
public final class WifiDataFactory implements a_2<MowerViewModel> {
    public final a_2<MowerManager> wifiProvider;

    public WifiDataFactory(a_2<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    /**
     * The provider is asked on every call, so each call yields a new view model.
     */
    @Override
    public MowerViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiDataFactory create(a_2<MowerManager> wifiProvider) {
        return new WifiDataFactory(wifiProvider);
    }

    public static MowerViewModel newInstance(MowerManager wifi) {
        return new MowerViewModel(wifi);
    }
}
