/*
 * Forwards a characteristic change to the client's notifications stream as a pair of UUID and
 * copied value.
 */
package app.ble.operation

import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth.GattClient

internal class CharacteristicChangedResponse constructor(
    private val characteristic: BluetoothGattCharacteristic
) : OperationRunner {
    override suspend fun execute(client: GattClient, operation: Operation<*>?): Boolean {
        client.notifications.emit(Pair(characteristic.uuid, characteristic.value.clone()))
        // Returns false, so a notification never completes the pending operation.
        return false
    }
}
