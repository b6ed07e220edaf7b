package app.pairing.sensors;

import app.errors.MowerManager;
import f.a.a_2;

/**
 * Builds an UnpairViewModel from a single MowerManager.
 */
public final class WifiBandFactory implements a_2<UnpairViewModel> {
    public final a_2<MowerManager> wifiProvider;

    public WifiBandFactory(a_2<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    /**
     * The provider is asked on every call, so each call yields a new view model.
     */
    @Override
    public UnpairViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiBandFactory create(a_2<MowerManager> wifiProvider) {
        return new WifiBandFactory(wifiProvider);
    }

    public static UnpairViewModel newInstance(MowerManager wifi) {
        return new UnpairViewModel(wifi);
    }
}
