/*
 * Keeps string key-value pairs in a mutable map wrapped in a LockedValue, and every method reaches
 * the map only inside its withLock block.
 */
package app.storage2

import app.flow.LockedValue
import kotlinx.coroutines.sync.withLock

class InMemoryStorage : MowerCloudApi {

    private val store = LockedValue(mutableMapOf<String, String>())

    override suspend fun remove(key: String) = apply {
        store.withLock { store.value.remove(key) }
    }

    override suspend fun clear() = apply {
        store.withLock { store.value.clear() }
    }

    override suspend fun get(key: String, default: String?) = store.withLock {
        // Returns the default only when the key is absent, since the map never holds null values.
        if (store.value.containsKey(key)) store.value[key] else default
    }

    override suspend fun set(key: String, value: String) = apply {
        store.withLock { store.value[key] = value }
    }
}
