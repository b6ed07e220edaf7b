package app.pairing.sensors;

import app.core.sensors.BluetoothChecker;
import app.core.sensors.GpsStatusReporter;
import f.a.a_2;

/**
 * Also provides RadioRequirements, so it can be handed to WifiScanCoordinatorFactory and
 * RadioRequirementsProviderFactory.
 */
public final class RadioRequirementsFactory implements a_2<RadioRequirements> {
    public final a_2<BluetoothChecker> bluetoothProvider;

    public final a_2<GpsStatusReporter> gpsProvider;

    public RadioRequirementsFactory(a_2<BluetoothChecker> bluetoothProvider,
                                    a_2<GpsStatusReporter> gpsProvider) {
        this.bluetoothProvider = bluetoothProvider;
        this.gpsProvider = gpsProvider;
    }

    /**
     * Each call builds a new RadioRequirements from fresh provider values.
     */
    @Override
    public RadioRequirements get() {
        return newInstance(bluetoothProvider.get(), gpsProvider.get());
    }

    public static RadioRequirementsFactory create(a_2<BluetoothChecker> bluetoothProvider,
                                                  a_2<GpsStatusReporter> gpsProvider) {
        return new RadioRequirementsFactory(bluetoothProvider, gpsProvider);
    }

    public static RadioRequirements newInstance(BluetoothChecker bluetooth,
                                                GpsStatusReporter gps) {
        return new RadioRequirements(bluetooth, gps);
    }
}
