package app.mower.viewmodel;

import app.core.sensors.GpsStatusReporter;
import app.errors.Localizer;
import app.errors.MowerManager;
import javax.inject.Provider;

/**
 * Builds a SetupMowerViewModel from a MowerManager, a Localizer and a GpsStatusReporter.
 */
public final class WifiScanContextFactory implements Provider<SetupMowerViewModel> {
    public final Provider<MowerManager> wifiProvider;

    public final Provider<Localizer> bandProvider;

    public final Provider<GpsStatusReporter> gpsProvider;

    public WifiScanContextFactory(Provider<MowerManager> wifiProvider,
                                  Provider<Localizer> bandProvider,
                                  Provider<GpsStatusReporter> gpsProvider) {
        this.wifiProvider = wifiProvider;
        this.bandProvider = bandProvider;
        this.gpsProvider = gpsProvider;
    }

    /**
     * All three providers are asked on every call, so each call returns a new SetupMowerViewModel.
     */
    @Override
    public SetupMowerViewModel get() {
        return newInstance(wifiProvider.get(), bandProvider.get(), gpsProvider.get());
    }

    public static WifiScanContextFactory create(Provider<MowerManager> wifiProvider,
                                                Provider<Localizer> bandProvider,
                                                Provider<GpsStatusReporter> gpsProvider) {
        return new WifiScanContextFactory(wifiProvider, bandProvider, gpsProvider);
    }

    /**
     * The Localizer arrives as angle and goes to the SetupMowerViewModel constructor as its second argument.
     */
    public static SetupMowerViewModel newInstance(MowerManager wifi, Localizer angle,
                                    GpsStatusReporter gps) {
        return new SetupMowerViewModel(wifi, angle, gps);
    }
}
