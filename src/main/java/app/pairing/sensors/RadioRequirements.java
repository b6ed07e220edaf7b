/*
 * Checks device radios before work that needs them: each method returns normally when its
 * requirement holds and throws a specific exception when it does not. checkBluetooth and checkGps
 * are independent, can be called in any order, and read the checker's state fresh on every call.
 */
package app.pairing.sensors;

import app.core.sensors.BluetoothChecker;
import app.core.sensors.BluetoothDisabledException;
import app.core.sensors.BluetoothUnsupportedException;
import app.core.sensors.GpsDisabledException;
import app.core.sensors.GpsStatusReporter;

/**
 * Checks that Bluetooth and GPS are available.
 *
 *
 */


public final class RadioRequirements {
    public final BluetoothChecker bluetooth;
    public final GpsStatusReporter gps;

    public RadioRequirements(BluetoothChecker bluetooth, GpsStatusReporter gps) {
        this.bluetooth = bluetooth;
        this.gps = gps;
    }

    /**
     * BLE support is tested first, so a device without it reports unsupported even when Bluetooth
     * is also off.
     */
    public final void checkBluetooth() {
        if (!bluetooth.getBleSupported()) {
            throw new BluetoothUnsupportedException();
        } else if (!bluetooth.isBluetoothEnabled()) {
            throw new BluetoothDisabledException();
        }
    }

    /**
     * A device with no GPS feature passes with no exception; only a device that has GPS switched
     * off fails here.
     */
    public final void checkGps() {
        if (!gps.hasGpsFeature()) {
            // Skip GPS checks by returning when there's no GPS feature.
            return;
        } else if (!gps.isGpsEnabled()) {
            throw new GpsDisabledException();
        }
    }
}
