package app.storage2

import h.a.a_2
import h.a.i_2
import kotlinx.coroutines.sync.Mutex

class LockedItemStorage(
    api: MowerCloudApi
) {
    val storage = ItemStorage(api)
    val lock = Mutex()

    suspend fun <T> get(
        name: String,
        serializer: a_2<T>
    ): T =
        withLock { it.get(name, serializer) }

    suspend fun remove(
        name: String
    ): LockedItemStorage =
        withLock { it.remove(name) }.let { this }

    suspend fun clear(): LockedItemStorage =
        withLock { it.clear() }.let { this }

    suspend fun <T> set(
        name: String,
        value: T,
        saver: i_2<T>
    ): LockedItemStorage =
        withLock { it.set(name, value, saver) }.let { this }

    /**
     * Mutex is not reentrant, so calling get, set, remove or clear from inside block suspends
     * forever.
     */
    suspend fun <T> withLock(block: suspend (ItemStorage) -> T): T {
        lock.lock()
        return try {
            block(storage)
        }
        finally {
            // Runs even if block throws or is cancelled, so later callers never wait forever.
            lock.unlock()
        }
    }
}
