/*
 * Supplies SchedulerViewModel instances for injection: get asks the stored provider for a
 * MowerManager on every call and passes it to newInstance, which builds the SchedulerViewModel.
 * create and the constructor only keep the provider, so no view model exists before get runs.
 */
package app.mower.status;

import app.errors.MowerManager;
import javax.inject.Provider;

public final class WifiScanTokenFactory implements Provider<SchedulerViewModel> {
    public final Provider<MowerManager> wifiProvider;

    public WifiScanTokenFactory(Provider<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    @Override
    public SchedulerViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiScanTokenFactory create(Provider<MowerManager> wifiProvider) {
        return new WifiScanTokenFactory(wifiProvider);
    }

    public static SchedulerViewModel newInstance(MowerManager wifi) {
        return new SchedulerViewModel(wifi);
    }
}
