package app.pairing.sensors;

import app.errors.MowerManager;
import app.errors.WeedManager;
import f.a.a_2;

/**
 * Builds a WiFiPairingViewModel. The RadioRequirements come from their own provider rather than
 * being built here, so a RadioRequirementsFactory can supply them.
 */
public final class WifiScanCoordinatorFactory implements a_2<WiFiPairingViewModel> {
    public final a_2<WeedManager> settingsProvider;

    public final a_2<MowerManager> wifiProvider;

    public final a_2<RadioRequirements> requirementsProvider;

    public WifiScanCoordinatorFactory(a_2<WeedManager> settingsProvider,
                                      a_2<MowerManager> wifiProvider,
                                      a_2<RadioRequirements> requirementsProvider) {
        this.settingsProvider = settingsProvider;
        this.wifiProvider = wifiProvider;
        this.requirementsProvider = requirementsProvider;
    }

    /**
     * All three providers are asked on every call, in constructor order.
     */
    @Override
    public WiFiPairingViewModel get() {
        return newInstance(settingsProvider.get(), wifiProvider.get(), requirementsProvider.get());
    }

    public static WifiScanCoordinatorFactory create(a_2<WeedManager> settingsProvider,
                                                    a_2<MowerManager> wifiProvider,
                                                    a_2<RadioRequirements> requirementsProvider) {
        return new WifiScanCoordinatorFactory(settingsProvider, wifiProvider, requirementsProvider);
    }

    public static WiFiPairingViewModel newInstance(WeedManager settings, MowerManager wifi,
                                                   RadioRequirements requirements) {
        return new WiFiPairingViewModel(settings, wifi, requirements);
    }
}
