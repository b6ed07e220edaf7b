package app.cache

import kotlinx.coroutines.flow.StateFlow

/**
 * A StateFlow that adds a suspending refresh operation.
 */
interface StoredFlow<T> : StateFlow<T> {
    suspend fun refresh()

}
