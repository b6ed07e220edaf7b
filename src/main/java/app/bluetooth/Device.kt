/*
 * Connecting builds a GattClient from the caller's scope and this connection, suspends until its
 * connect call returns, and then hands back that client as the device.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.Context
import app.ble.BleConnection
import app.ble.BleDevice
import kotlinx.coroutines.CoroutineScope

class Device(private val context: Context, val source: BluetoothDevice) : BleConnection {

    @Throws(ConnectionException::class)
    override suspend fun connect(scope: CoroutineScope, autoConnect: Boolean): BleDevice {
        val gatt = GattClient(context, scope, this)
        gatt.connect(autoConnect)
        return gatt
    }
}
