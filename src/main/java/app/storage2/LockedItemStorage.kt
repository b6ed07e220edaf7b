/*
 * Routes each get, set, remove and clear on an ItemStorage built from the API through one
 * coroutine Mutex, so these calls never overlap.
 */
package app.storage2

import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

class LockedItemStorage(
    api: MowerCloudApi
) {
    val storage = ItemStorage(api)
    val lock = Mutex()

    suspend operator fun <T : Any> get(
        key: String,
        serializer: DeserializationStrategy<T>
    ): T? =
        withLock { it.get(key, serializer) }

    suspend fun remove(
        name: String
    ): LockedItemStorage =
        withLock { it.remove(name) }.let { this }

    /**
     * Mutators return this so calls can be chained.
     */
    suspend fun clear(): LockedItemStorage =
        withLock { it.clear() }.let { this }

    suspend fun <T : Any> set(
        name: String,
        value: T,
        saver: SerializationStrategy<T>
    ): LockedItemStorage =
        withLock { it.set(name, value, saver) }.let { this }

    /**
     * Mutex is not reentrant, so calling another method of this class inside block suspends
     * forever.
     */
    suspend fun <T> withLock(block: suspend (ItemStorage) -> T): T {
        lock.lock()
        return try {
            block(storage)
        }
        finally {
            lock.unlock()
        }
    }
}
