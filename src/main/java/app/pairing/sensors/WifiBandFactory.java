/*
 * Supplies UnpairViewModel instances for injection: get asks the stored provider for a
 * MowerManager on every call and hands it to newInstance, which builds the UnpairViewModel. The
 * constructor and create only keep the provider, so building waits for get.
 */
package app.pairing.sensors;

import app.errors.MowerManager;
import javax.inject.Provider;

public final class WifiBandFactory implements Provider<UnpairViewModel> {
    public final Provider<MowerManager> wifiProvider;

    public WifiBandFactory(Provider<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    @Override
    public UnpairViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiBandFactory create(Provider<MowerManager> wifiProvider) {
        return new WifiBandFactory(wifiProvider);
    }

    public static UnpairViewModel newInstance(MowerManager wifi) {
        return new UnpairViewModel(wifi);
    }
}
