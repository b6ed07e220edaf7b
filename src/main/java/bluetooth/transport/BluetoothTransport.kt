/*
 * Gives a mower a Bluetooth MowerConnection that opens one BluetoothConnection on demand and
 * reuses it. getLogs and sendText each take the mutex and then call connect. connect returns the
 * cached connection, or looks up the mower's stored MAC address, scans for it and connects. A
 * missing address or an empty scan result throws MissingPairingException.
 */
package bluetooth.transport

import app.mower.Mower
import app.ble.BleClient
import app.command.ConnectionType
import app.command.MissingPairingException
import app.command.MowerConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BluetoothTransport(
    private val manager: BleClient,
    private val scope: CoroutineScope,
    private val mower: Mower,
) : MowerConnection {

    private val mutex = Mutex()

    /**
     * Set only by connect, and never cleared here.
     */
    private var connection: BluetoothConnection? = null

    override fun getScope() = scope

    override fun getConnectionType() = ConnectionType.BLUETOOTH

    /**
     * Takes no lock itself; getLogs and sendText call it while holding the mutex.
     */
    suspend fun connect(): BluetoothConnection {
        val existing = connection
        if (existing != null) {
            return existing
        }

        val mac = mower.fetchLocalSettings().bluetoothMacAddress
            ?: throw MissingPairingException(mower)

        val bleConnection = manager.scan(mac)
            ?: throw MissingPairingException(mower)

        // Only a successful connect is cached, so after a failure connection stays null and the
        // next call retries from the address lookup.
        return BluetoothConnection.connect(scope, bleConnection).also { connection = it }
    }

    override suspend fun getLogs(): Flow<String> {
        // Holding the mutex around connect() keeps concurrent getLogs and sendText calls from
        // opening two connections.
        return mutex.withLock {
            connect().statuses
        }
    }

    override suspend fun sendText(command: String) {
        mutex.withLock {
            connect().publish(command)
        }
    }
}
