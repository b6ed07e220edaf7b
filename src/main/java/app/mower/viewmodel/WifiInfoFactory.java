package app.mower.viewmodel;

import app.errors.MowerManager;
import f.a.a_2;

/**
 * Builds a NotificationsViewModel from a single MowerManager.
 */
public final class WifiInfoFactory implements a_2<NotificationsViewModel> {
    public final a_2<MowerManager> wifiProvider;

    public WifiInfoFactory(a_2<MowerManager> wifiProvider) {
        this.wifiProvider = wifiProvider;
    }

    /**
     * The provider is asked on every call, so each call yields a new view model.
     */
    @Override
    public NotificationsViewModel get() {
        return newInstance(wifiProvider.get());
    }

    public static WifiInfoFactory create(a_2<MowerManager> wifiProvider) {
        return new WifiInfoFactory(wifiProvider);
    }

    public static NotificationsViewModel newInstance(MowerManager wifi) {
        return new NotificationsViewModel(wifi);
    }
}
