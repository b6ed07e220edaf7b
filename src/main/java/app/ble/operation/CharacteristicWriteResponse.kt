/*
 * Routes a characteristic write result to a pending CharacteristicWrite with the same UUID. A
 * failing status closes its channel with GattErrorState, and success sends Unit.
 */
package app.ble.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth.GattClient
import app.bluetooth.GattErrorState

internal class CharacteristicWriteResponse constructor(
    private val status: Int,
    private val characteristic: BluetoothGattCharacteristic
) : OperationRunner {
    override suspend fun execute(client: GattClient, operation: Operation<*>?): Boolean {
        if (operation is CharacteristicWrite) {
            if (operation.characteristic.uuid == characteristic.uuid) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    operation.channel.close(GattErrorState(status))
                } else {
                    operation.channel.send(Unit)
                }
                return true
            }
        }

        // Other operation types or UUIDs return false and leave the pending operation untouched.
        return false
    }
}
