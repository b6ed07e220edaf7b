/*
 * Reports whether the device has Bluetooth LE and, if so, whether the default adapter is currently
 * switched on. Feature support is read once at construction. The enabled state is re-read on every
 * access.
 */
package app.core.sensors;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Inject;

class BluetoothChecker @Inject constructor(context: Context) {

    private val packageManager =
        context.applicationContext.packageManager

    val bleSupported =
        packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    /**
     * The && skips the adapter lookup whenever LE is unsupported, so such devices always get
     * false.
     */
    val isBluetoothEnabled: Boolean
        get() = bleSupported && BluetoothAdapter.getDefaultAdapter().isEnabled

}
