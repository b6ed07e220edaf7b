/*
 * Wraps a flow so that each collected item is passed through `transform` before the downstream
 * collector gets it.
 */
package app.flow

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow<T, R>(private val flow: Flow<T>, private val transform: (T) -> R) : Flow<R> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<R>) {
        flow.collect(MapCollector(collector))
    }

    private inner class MapCollector(private val collector: FlowCollector<R>) : FlowCollector<T> {
        /**
         * The transform runs in the collector's coroutine for each emitted item, and any exception
         * it throws comes out of `collect`.
         */
        override suspend fun emit(value: T) {
            collector.emit(transform(value))
        }
    }
}
