package app.mower.viewmodel;

import app.core.sensors.GpsStatusReporter;
import app.errors.Localizer;
import app.errors.MowerManager;
import f.a.a_2;

/**
 * Builds a Mower from a MowerManager, a Localizer and a GpsStatusReporter.
 */
public final class WifiScanContextFactory implements a_2<Mower> {
    public final a_2<MowerManager> wifiProvider;

    public final a_2<Localizer> bandProvider;

    public final a_2<GpsStatusReporter> gpsProvider;

    public WifiScanContextFactory(a_2<MowerManager> wifiProvider,
                                  a_2<Localizer> bandProvider,
                                  a_2<GpsStatusReporter> gpsProvider) {
        this.wifiProvider = wifiProvider;
        this.bandProvider = bandProvider;
        this.gpsProvider = gpsProvider;
    }

    /**
     * All three providers are asked on every call, so each call returns a new Mower.
     */
    @Override
    public Mower get() {
        return newInstance(wifiProvider.get(), bandProvider.get(), gpsProvider.get());
    }

    public static WifiScanContextFactory create(a_2<MowerManager> wifiProvider,
                                                a_2<Localizer> bandProvider,
                                                a_2<GpsStatusReporter> gpsProvider) {
        return new WifiScanContextFactory(wifiProvider, bandProvider, gpsProvider);
    }

    /**
     * The Localizer arrives as angle and goes to the Mower constructor as its second argument.
     */
    public static Mower newInstance(MowerManager wifi, Localizer angle,
                                    GpsStatusReporter gps) {
        return new Mower(wifi, angle, gps);
    }
}
