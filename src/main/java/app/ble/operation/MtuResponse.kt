/*
 * Delivers an MTU-change result to a pending RequestMtu operation and answers false for any other
 * operation. A failed status closes the operation's channel with a GattErrorState. On success it
 * records the new MTU on the client and then sends it.
 */
package app.ble.operation

import android.bluetooth.BluetoothGatt
import app.bluetooth.GattClient
import app.bluetooth.GattErrorState

class MtuResponse(
    val status: Int,
    val mtu: Int
) : OperationRunner {
    override suspend fun execute(
        client: GattClient,
        operation: Operation<*>
    ): Boolean = when(operation) {
        is RequestMtu -> {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                val message = "Bluetooth Gatt failed to change MTU: ${status}"
                operation.channel.close(GattErrorState(status))
            } else {
                val message = "Bluetooth Gatt MTU: $mtu"
                client.mtu = mtu
                operation.channel.send(mtu)
            }
            true
        }
        else -> false
    }
}
