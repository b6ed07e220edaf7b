/*
 * Routes one descriptor-read result, a GATT status plus the descriptor, to a pending operation.
 * execute answers false when the operation is not a DescriptorRead or asks for another descriptor
 * UUID; otherwise it settles that operation's channel and answers true.
 */
package app.ble.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import app.bluetooth.GattClient
import app.bluetooth.GattErrorState

class DescriptorReadResponse(
    val status: Int,
    val descriptor: BluetoothGattDescriptor
) : OperationRunner {
    override suspend fun execute(
        client: GattClient,
        operation: Operation<*>
    ): Boolean = when (operation) {
        is DescriptorRead -> {
            if (operation.descriptor.uuid != descriptor.uuid) {
                val message = "Bluetooth Gatt descriptor ${descriptor.uuid} read, but ${operation.descriptor.uuid} was requested"
                false
            } else {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    val message = "Bluetooth Gatt failed to write descriptor ${descriptor.uuid}: ${status}"
                    // A failed status closes the channel with a GattErrorState carrying the code,
                    // so no value is sent.
                    operation.channel.close(GattErrorState(status))
                } else {
                    val message = "Bluetooth Gatt descriptor ${descriptor.uuid} written"
                    operation.channel.send(descriptor.value)
                }
                true
            }
        }
        else -> false
    }
}
