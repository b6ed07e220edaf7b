package app.mower.status;

import app.errors.MowerManager;
import f.a.a_2;

/**
 * Builds a SchedulerViewModel from a single MowerManager.
 */
public final class WifiScanTokenFactory implements a_2<SchedulerViewModel> {
    public final a_2<MowerManager> wifiProvider;

    public WifiScanTokenFactory(a_2<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    /**
     * The provider is asked on every call, so each call yields a new view model.
     */
    @Override
    public SchedulerViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiScanTokenFactory create(a_2<MowerManager> wifiProvider) {
        return new WifiScanTokenFactory(wifiProvider);
    }

    public static SchedulerViewModel newInstance(MowerManager wifi) {
        return new SchedulerViewModel(wifi);
    }
}
