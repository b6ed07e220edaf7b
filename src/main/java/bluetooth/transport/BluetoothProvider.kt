package bluetooth.transport

import app.ble.BleClient
import app.command.MowerConnection
import app.command.MowerSession
import app.flow.LockedValue
import app.mower.Mower
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.withLock

/**
 * The Bluetooth side of the command client: one [BluetoothTransport] per mower, by status code.
 */
class BluetoothProvider(
    private val scope: CoroutineScope,
    private val settings: BleClient,
) : MowerSession {

    private val transports: LockedValue<MutableMap<Int, BluetoothTransport>> = LockedValue(mutableMapOf())

    override fun getScope() = scope

    override suspend fun connect(mower: Mower): MowerConnection = transports.withLock {
        // Each transport's scope is a child of this one, so a failing link leaves the others.
        transports.value.getOrPut(mower.id) {
            BluetoothTransport(
                manager = settings,
                scope = CoroutineScope(SupervisorJob(scope.coroutineContext.job) + Dispatchers.Default),
                mower = mower,
            )
        }
    }

    override suspend fun sendCode(code: Int) {
        val transport = transports.withLock {
            transports.value.remove(code)
        }
        // Cancelling its scope closes the mower's Bluetooth link. An unknown code does nothing.
        transport?.scope?.cancel()
    }
}
