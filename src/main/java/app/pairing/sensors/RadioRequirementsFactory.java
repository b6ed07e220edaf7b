/*
 * Supplies RadioRequirements instances for injection: get asks the BluetoothChecker and
 * GpsStatusReporter providers for a value on every call and passes both to newInstance, which
 * calls the RadioRequirements constructor. create only wraps the two providers, so nothing is
 * built until get runs.
 */
package app.pairing.sensors;

import app.core.sensors.BluetoothChecker;
import app.core.sensors.GpsStatusReporter;
import javax.inject.Provider;

public final class RadioRequirementsFactory implements Provider<RadioRequirements> {
    public final Provider<BluetoothChecker> bluetoothProvider;

    public final Provider<GpsStatusReporter> gpsProvider;

    public RadioRequirementsFactory(Provider<BluetoothChecker> bluetoothProvider,
                                    Provider<GpsStatusReporter> gpsProvider) {
        this.bluetoothProvider = bluetoothProvider;
        this.gpsProvider = gpsProvider;
    }

    @Override
    public RadioRequirements get() {
        // Each call yields a new RadioRequirements, since newInstance always uses new; its checks
        // then read from whatever checker and reporter the providers returned.
        return newInstance(bluetoothProvider.get(), gpsProvider.get());
    }

    public static RadioRequirementsFactory create(Provider<BluetoothChecker> bluetoothProvider,
                                                  Provider<GpsStatusReporter> gpsProvider) {
        return new RadioRequirementsFactory(bluetoothProvider, gpsProvider);
    }

    public static RadioRequirements newInstance(BluetoothChecker bluetooth,
                                                GpsStatusReporter gps) {
        return new RadioRequirements(bluetooth, gps);
    }
}
