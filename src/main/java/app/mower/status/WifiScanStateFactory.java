package app.mower.status;

import app.errors.MowerManager;
import f.a.a_2;

/**
 * Builds a CommandViewModel from a single MowerManager.
 */
public final class WifiScanStateFactory implements a_2<CommandViewModel> {
    public final a_2<MowerManager> wifiProvider;

    public WifiScanStateFactory(a_2<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    /**
     * The provider is asked on every call, so each call yields a new view model.
     */
    @Override
    public CommandViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiScanStateFactory create(a_2<MowerManager> wifiProvider) {
        return new WifiScanStateFactory(wifiProvider);
    }

    public static CommandViewModel newInstance(MowerManager wifi) {
        return new CommandViewModel(wifi);
    }
}
