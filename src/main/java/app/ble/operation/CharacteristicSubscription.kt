/*
 * Turns local notification delivery for one characteristic on or off, and reports the outcome
 * through the operation's channel. It gives NotConnectedError without a connected gatt,
 * GattErrorState(-1) if the platform call refuses, and Unit otherwise.
 */
package app.ble.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth.GattClient
import app.bluetooth.GattErrorState
import app.mower.bluetooth.NotConnectedError

internal class CharacteristicSubscription constructor(
    private val characteristic: BluetoothGattCharacteristic,
    private val enabled: Boolean
) : Operation<Unit>() {
    override suspend fun execute(client: GattClient): Boolean {
        val gatt = client.gatt

        // Fails with NotConnectedError when there is no gatt or the link is not connected.
        if (gatt == null || client.connectionState != BluetoothGatt.STATE_CONNECTED) {
            channel.close(NotConnectedError())
            return false
        }

        if (!gatt.setCharacteristicNotification(characteristic, enabled)) {
            channel.close(GattErrorState(-1))
            return false
        }

        channel.send(Unit)
        // Every path returns false, success included, so callers learn the result only through the
        // channel.
        return false
    }
}
