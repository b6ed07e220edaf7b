/*
 * Supplies WiFiPairingViewModel instances for injection: get asks the WeedManager, MowerManager
 * and RadioRequirements providers for a value on every call and passes all three to newInstance,
 * which calls the WiFiPairingViewModel constructor. create and the constructor only store the
 * providers, so nothing is built until get runs, and newInstance can be called directly with ready
 * dependencies.
 */
package app.pairing.sensors;

import app.errors.MowerManager;
import app.errors.WeedManager;
import javax.inject.Provider;

public final class WifiScanCoordinatorFactory implements Provider<WiFiPairingViewModel> {
    public final Provider<WeedManager> settingsProvider;

    public final Provider<MowerManager> wifiProvider;

    public final Provider<RadioRequirements> requirementsProvider;

    public WifiScanCoordinatorFactory(Provider<WeedManager> settingsProvider,
                                      Provider<MowerManager> wifiProvider,
                                      Provider<RadioRequirements> requirementsProvider) {
        this.settingsProvider = settingsProvider;
        this.wifiProvider = wifiProvider;
        this.requirementsProvider = requirementsProvider;
    }

    @Override
    public WiFiPairingViewModel get() {
        // The providers are asked in the order settings, wifi, requirements, which is also the
        // constructor's parameter order; the third value has the same type that
        // RadioRequirementsFactory supplies.
        return newInstance(settingsProvider.get(), wifiProvider.get(), requirementsProvider.get());
    }

    public static WifiScanCoordinatorFactory create(Provider<WeedManager> settingsProvider,
                                                    Provider<MowerManager> wifiProvider,
                                                    Provider<RadioRequirements> requirementsProvider) {
        return new WifiScanCoordinatorFactory(settingsProvider, wifiProvider, requirementsProvider);
    }

    public static WiFiPairingViewModel newInstance(WeedManager settings, MowerManager wifi,
                                                   RadioRequirements requirements) {
        return new WiFiPairingViewModel(settings, wifi, requirements);
    }
}
