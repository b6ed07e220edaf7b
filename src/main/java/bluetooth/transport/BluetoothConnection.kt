package bluetooth.transport

import app.ble.BleCharacteristic
import app.ble.BleConnection
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * The message link with a mower over Bluetooth LE, open while its scope lives. The app writes to
 * the mower's characteristic [WRITE_UUID] and reads the notifications of [NOTIFY_UUID], both in
 * service [SERVICE_UUID]; each message is UTF-8 (JSON) text sent as numbered [BluetoothFrame]s.
 */
class BluetoothConnection private constructor(
    scope: CoroutineScope,
    private val input: BleCharacteristic,
    output: BleCharacteristic,
    private val mtu: Int,
) {
    /** The mower's messages, from the moment the connection is made. */
    val statuses: Flow<String> = output.notifications()
        .buildMessages()
        .map { it.decodeToString() }
        .shareIn(scope, SharingStarted.Eagerly)

    suspend fun publish(message: String) {
        // 3 bytes of each packet are the ATT header.
        BluetoothFrame.split(message.encodeToByteArray(), mtu - 3 - BluetoothFrame.HEADER_SIZE).forEach {
            input.write(it.toByteArray())
        }
    }

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("0000abf0-0000-1000-8000-00805f9b34fb")
        val WRITE_UUID: UUID = UUID.fromString("0000abf1-0000-1000-8000-00805f9b34fb")
        val NOTIFY_UUID: UUID = UUID.fromString("0000abf2-0000-1000-8000-00805f9b34fb")
        private const val MTU = 512

        /**
         * Connects to the device, which reconnects by itself after a loss when [reconnect] is set,
         * and finds the mower's characteristics.
         */
        suspend fun connect(scope: CoroutineScope, connection: BleConnection, reconnect: Boolean = true): BluetoothConnection {
            val device = connection.connect(scope, reconnect)
            device.discoverServices()
            val mtu = device.requestMtu(MTU)
            val service = device.getService(SERVICE_UUID)
            return BluetoothConnection(scope, service.getCharacteristic(WRITE_UUID), service.getCharacteristic(NOTIFY_UUID), mtu)
        }
    }
}
