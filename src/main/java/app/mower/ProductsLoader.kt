/*
 * Returns the product list held by one shared ApiStateFlow in the client's productCache slot. That
 * flow is created on the first call while the slot's lock is held, so callers running at the same
 * time reuse it. Values are saved in cacheStorage under cache.products, and ProductListLoader
 * supplies new data.
 */
package app.mower

import app.cache.ApiStateFlow
import app.cache.StoredValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer

class ProductsLoader(val client: MowerClient) : suspend (CoroutineScope) -> List<Product> {
    override suspend fun invoke(scope: CoroutineScope): List<Product> {
        val cache = client.productCache
        return cache.withLock {
            var flow = cache.value

            if (flow == null) {
                flow = ApiStateFlow.create(
                    client,
                    StoredValue(
                        client.cacheStorage,
                        "cache.products",
                        ListSerializer(Product.Companion)),
                    ProductListLoader(this))
            }

            cache.value = flow

            // The result is the flow's value as it stands, read inside the lock.
            flow.value
        }
    }
}
