/*
 * Gives back the one shared ApiStateFlow for all mowers, which lives in the client's mowerCache
 * slot and is created under that slot's lock. Its ListCache saves entries in cacheStorage under
 * cache.mowers, with one key per mower from MowerCacheKeyMapper.
 */
package app.mower

import app.cache.ApiStateFlow
import app.cache.ListCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class MowersAllLoader(val client: MowerClient) : suspend (CoroutineScope) -> ApiStateFlow<List<Mower>> {
    override suspend fun invoke(scope: CoroutineScope): ApiStateFlow<List<Mower>> {
        val cache = client.mowerCache
        return cache.withLock {
            var flow = cache.value

            if (flow == null) {
                flow = ApiStateFlow.create(
                    client,
                    ListCache(
                        client.cacheStorage,
                        "cache.mowers",
                        MowerCacheKeyMapper,
                        Mower.serializer()),
                    MowerListLoader(this))
            }

            cache.value = flow

            // The flow itself is returned, not its current value, so callers can observe later
            // updates and refresh it.
            flow
        }
    }
}
