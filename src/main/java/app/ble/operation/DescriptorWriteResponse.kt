/*
 * Routes one descriptor-write result, a GATT status plus the descriptor, to a pending operation.
 * execute answers false when the operation is not a DescriptorWrite or names a different
 * descriptor UUID, leaving it unsettled; otherwise it settles the channel and answers true.
 */
package app.ble.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import app.bluetooth.GattClient
import app.bluetooth.GattErrorState

class DescriptorWriteResponse(
    val status: Int,
    val descriptor: BluetoothGattDescriptor
) : OperationRunner {
    override suspend fun execute(
        client: GattClient,
        operation: Operation<*>
    ): Boolean = when (operation) {
        is DescriptorWrite -> {
            if (operation.descriptor.uuid != descriptor.uuid) {
                val message = "Bluetooth Gatt descriptor ${descriptor.uuid} written, but ${operation.descriptor.uuid} was requested"
                false
            }
            else {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    val message = "Bluetooth Gatt failed to write descriptor ${descriptor.uuid}: ${status}"
                    operation.channel.close(GattErrorState(status))
                } else {
                    val message = "Bluetooth Gatt descriptor ${descriptor.uuid} written"
                    // A write carries no data back, so success is signalled by sending Unit.
                    operation.channel.send(Unit)
                }
                true
            }
        }
        else -> false
    }
}
