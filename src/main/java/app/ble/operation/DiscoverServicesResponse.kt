/*
 * Delivers a service-discovery result to a pending DiscoverServices operation and answers false
 * for any other operation. A failed status closes the operation's channel with a GattErrorState.
 * On success it first stores the wrapped services on the client and then sends Unit.
 */
package app.ble.operation

import android.bluetooth.BluetoothGatt
import app.bluetooth.GattClient
import app.bluetooth.GattErrorState
import app.bluetooth.GattServiceWrapper

class DiscoverServicesResponse(
    val gatt: BluetoothGatt,
    val status: Int
) : OperationRunner{
    override suspend fun execute(
        client: GattClient,
        operation: Operation<*>
    ): Boolean = when(operation) {
        is DiscoverServices -> {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                val message = "Bluetooth Gatt failed to discover services: ${status}"
                operation.channel.close(GattErrorState(status))
            } else {
                client.services = gatt.services.map { GattServiceWrapper(client.context, client, it) }
                operation.channel.send(Unit)
            }
            true
        }
        else -> false
    }
}
