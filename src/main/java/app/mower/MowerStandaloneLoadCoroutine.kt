/*
 * Lazily builds one standalone-response status flow per mower and caches it, combining persisted
 * storage, a one-shot API request and live tracker updates.
 */
package app.mower

import app.cache.StoredValue
import app.command.payloads.StandaloneResponse
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.KSerializer

internal suspend fun MowerClient.loadMowerStandalone(mower: Mower): StatusFlow<StandaloneResponse> {
    return settingsCache.withLock {
        // Separate lock and map from the status cache, though keyed by the same mower id.
        settingsCache.value[mower.id] ?: run {
            // The concrete standalone serializer is cast to the generic storage type; the key
            // embeds the serial number, so each mower persists separately.
            @Suppress("UNCHECKED_CAST")
            val storage = StoredValue(
                cacheStorage,
                "cache.mowers.${mower.serialNumber}.standalone",
                StatusStorage.StandaloneStorage.Companion.serializer() as KSerializer<StatusStorage<StandaloneResponse>>,
            )

            val request = suspend { api.getStatusStandalone().mower(mower.value).run() }

            val command = suspend { fetchCommand() to fetchMower(mower.serialNumber).value }

            // The tracker and id are resolved only when tracking runs, not while building.
            val track: TrackStatusType<StandaloneResponse> = { collect ->
                val (tracker, id) = command()
                tracker.collectStatusIn(id) {
                    // Other payload types reported for the same id are dropped.
                    if (it is StandaloneResponse) collect(it)
                }
            }

            // Stored before the lock is released, so later callers reuse this flow.
            StatusFlow.build(this, storage, request, track).also { settingsCache.value[mower.id] = it }
        }
    }
}
