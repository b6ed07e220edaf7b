package app.cache

/**
 * Each method follows the Kotlin suspend convention: it returns the result or COROUTINE_SUSPENDED.
 */
interface ValueStore<T> {
    suspend fun load(): T?

    suspend fun save(t: T)
}
