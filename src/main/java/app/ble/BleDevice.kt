package app.ble

import java.util.UUID
import kotlinx.coroutines.CoroutineScope

interface BleDevice {

    val scope: CoroutineScope

    val services: List<BleService>

    suspend fun discoverServices()

    /**
     * Returns the first service from services whose UUID matches. It never returns null and
     * throws NoSuchElementException when nothing matches.
     */
    fun getService(uuid: UUID): BleService = services.first { it.uuid == uuid }

    /**
     * Suspends and resumes with the negotiated MTU.
     */
    suspend fun requestMtu(mtu: Int): Int
}
