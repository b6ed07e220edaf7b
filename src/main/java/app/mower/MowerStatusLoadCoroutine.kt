/*
 * Lazily builds one status-response flow per mower id and caches it, wiring persisted storage, an
 * initial status request and live tracker updates together.
 */
package app.mower

import app.cache.StoredValue
import app.command.payloads.StatusResponse
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.KSerializer

internal suspend fun MowerClient.loadMowerStatus(mower: Mower): StatusFlow<StatusResponse> {
    return statusCache.withLock {
        // The held lock makes check-then-build atomic, so each mower id gets one flow.
        statusCache.value[mower.id] ?: run {
            @Suppress("UNCHECKED_CAST")
            val storage = StoredValue(
                cacheStorage,
                "cache.mowers.${mower.serialNumber}.status",
                StatusStorage.StandardStorage.Companion.serializer() as KSerializer<StatusStorage<StatusResponse>>,
            )

            // Not invoked here; it is handed to the flow builder as the request.
            val request = suspend { api.mowerStatus().withMower(mower.value).run() }

            // Pairs the command tracker with the mower value looked up again by serial number, not
            // the argument's value.
            val command = suspend { fetchCommand() to fetchMower(mower.serialNumber).value }

            val track: TrackStatusType<StatusResponse> = { collect ->
                val (tracker, id) = command()
                tracker.collectStatusIn(id) {
                    // Non-status payloads for the same id are ignored.
                    if (it is StatusResponse) collect(it)
                }
            }

            // Written while still locked, so the lookup above returns it next time.
            StatusFlow.build(this, storage, request, track).also { statusCache.value[mower.id] = it }
        }
    }
}
