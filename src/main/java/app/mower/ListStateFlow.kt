/*
 * Wraps a StateFlow of mowers as a StoredFlow: reads of state go to original, while refresh is
 * passed on to flow.
 */
package app.mower

import app.cache.StoredFlow
import kotlinx.coroutines.flow.StateFlow

class ListStateFlow(private val flow: StoredFlow<List<Mower>>, private val original: StateFlow<List<Mower>>) : StateFlow<List<Mower>> by original, StoredFlow<List<Mower>> {
    override suspend fun refresh() {
        flow.refresh()
    }
}
