/*
 * Returns the country list held by one shared ApiStateFlow that lives in the client's countryCache
 * slot. On the first call, that flow is built with a StoredValue saved in cacheStorage under
 * cache.countries, and CountriesFetchCoroutine fetches new data.
 */
package app.mower

import app.cache.ApiStateFlow
import app.cache.StoredValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer

class CountriesLoader(val client: MowerClient) : suspend (CoroutineScope) -> List<Country> {
    override suspend fun invoke(scope: CoroutineScope): List<Country> {
        val cache = client.countryCache
        // The lock ensures a single countries flow is created; the countryCache slot holds it.
        return cache.withLock {
            var flow = cache.value

            if (flow == null) {
                flow = ApiStateFlow.create(
                    client,
                    StoredValue(client.cacheStorage, "cache.countries", ListSerializer(Country.Companion.serializer())),
                    CountriesFetchCoroutine(this))
            }

            // Storing the flow is done inside the lock, so a second caller sees it and reuses it.
            cache.value = flow

            // The value is read while the lock is still held; it is whatever the flow holds now.
            flow.value
        }
    }
}
