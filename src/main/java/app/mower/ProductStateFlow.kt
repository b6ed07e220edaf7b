/*
 * Exposes a StateFlow of one mower as a StoredFlow whose refresh reloads the separate flow of the
 * mower list.
 */
package app.mower

import app.cache.StoredFlow
import kotlinx.coroutines.flow.StateFlow

class ProductStateFlow(private val flow: StoredFlow<List<Mower>>, private val original: StateFlow<Mower>) : StateFlow<Mower> by original, StoredFlow<Mower> {
    override suspend fun refresh() {
        flow.refresh()
    }
}
