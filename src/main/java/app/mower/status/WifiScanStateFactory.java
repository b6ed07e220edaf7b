/*
 * Supplies CommandViewModel instances for injection: each get call fetches a MowerManager from the
 * stored provider and passes it to newInstance, which runs the CommandViewModel constructor.
 * create and the constructor only store the provider, so building waits until get is called.
 */
package app.mower.status;

import app.errors.MowerManager;
import javax.inject.Provider;

public final class WifiScanStateFactory implements Provider<CommandViewModel> {
    public final Provider<MowerManager> wifiProvider;

    public WifiScanStateFactory(Provider<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    @Override
    public CommandViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiScanStateFactory create(Provider<MowerManager> wifiProvider) {
        return new WifiScanStateFactory(wifiProvider);
    }

    public static CommandViewModel newInstance(MowerManager wifi) {
        return new CommandViewModel(wifi);
    }
}
