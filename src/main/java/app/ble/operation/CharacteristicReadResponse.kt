/*
 * Routes a characteristic read result to a pending CharacteristicRead for the same UUID. A failing
 * status closes its channel with GattErrorState, and success sends the value.
 */
package app.ble.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth.GattClient
import app.bluetooth.GattErrorState

internal class CharacteristicReadResponse constructor(
    private val status: Int,
    private val characteristic: BluetoothGattCharacteristic
) : OperationRunner {
    override suspend fun execute(client: GattClient, operation: Operation<*>?): Boolean {
        // @todo Clients can technically read a value on their own accord which this doesn't handle

        if (operation is CharacteristicRead) {
            if (operation.characteristic.uuid == characteristic.uuid) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    operation.channel.close(GattErrorState(status))
                } else {
                    operation.channel.send(characteristic.value)
                }
                // True marks the read as handled. Another operation type or a different UUID
                // returns false and leaves the operation pending.
                return true
            }
        }

        return false
    }
}
