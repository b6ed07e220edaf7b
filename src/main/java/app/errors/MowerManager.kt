/*
 * Picks which mower to load and fetches it. It uses the mower whose serial number was stored last,
 * or else the first listed mower, and stores that choice in internal storage before fetching.
 */
package app.errors

import app.storage.InternalStorage
import app.mower.AppException
import app.mower.Mower
import app.cache.StoredFlow

class MowerManager(val manager: WeedManager, val storage: InternalStorage) : ErrorViewModel() {
    suspend fun fetchMower(): StoredFlow<Mower> {
        val lastSerialNumber = storage.get("current_serial_number_key")
        val weed = manager.weed()
        val mowers = weed.listMowers().value

        // Fall back to the first mower when the stored serial number is missing or unknown
        val mower = mowers.find { lastSerialNumber == null || it.serialNumber == lastSerialNumber }
        val serialNumber = mower?.serialNumber
            ?: mowers.firstOrNull()?.serialNumber ?: throw AppException()
        if (lastSerialNumber != serialNumber) {
            saveSerialNumber(serialNumber)
        }
        return weed.fetchMower(serialNumber)
    }

    suspend fun saveSerialNumber(serialNumber: String) {
        storage.set("current_serial_number_key", serialNumber)
    }
}
