package app.ble.operation

import android.bluetooth.BluetoothGatt
import app.bluetooth.GattClient
import app.mower.bluetooth.NotConnectedError
import kotlinx.coroutines.launch

/**
 * The connection response is specific condition handler for requested connection responses. Most
 * responses represent passive responses and therefore are not handled. This response will however
 * handle a success or failure of an active connect operation and will route the status to any
 * listening operation, if any
 */
internal class ConnectionResponse constructor(
    private val connectionState : Int
)  : OperationRunner {
    /**
     * Handle the connection response and route the result to a listening handler
     */
    override suspend fun execute(client: GattClient, operation: Operation<*>?) : Boolean {
        // The state is stored before routing, so operations reading client.connectionState see the
        // new value.
        client.connectionState = connectionState

        when (connectionState) {
            BluetoothGatt.STATE_DISCONNECTED -> {
                // Any pending operation fails with NotConnectedError, whatever its type. Null means
                // nothing is pending.
                operation?.channel?.close(NotConnectedError())

                /**
                 * A disconnection is always treated as handled
                 */
                return true
            }
            // MTU is requested only when client.mtu is set. It is launched in client.scope, so
            // submit does not wait for negotiation.
            BluetoothGatt.STATE_CONNECTED -> {
                /**
                 * Kickstart the MTU request negotiation now the device is connected
                 */
                client.mtu?.let { mtu ->
                    client.scope.launch {
                        client.requestMtu(mtu)
                    }
                }

                // Other pending operations stay pending when the link connects.
                if (operation is ConnectOperation) {
                    operation.channel.send(Unit)

                    /**
                     * The connect operation was passively handled and routed
                     */
                    return true
                }
            }
        }

        // Other states only update connectionState.
        return false
    }
}
