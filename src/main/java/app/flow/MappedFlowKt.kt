package app.flow

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

// Maps a StateFlow and keeps it a StateFlow; the value is recomputed on every read.
fun <T, R> StateFlow<T>.map(transform: (T) -> R): StateFlow<R> {
    // Collectors go through MappedFlow, while value and replayCache read the source directly.
    val flow = MappedFlow(this, transform)
    return object : StateFlow<R>, Flow<R> {
        override val replayCache: List<R>
            get() = listOf(value)
        // Runs transform on every read, so two reads can return unequal objects.
        override val value: R
            get() = transform(this@map.value)

        @InternalCoroutinesApi
        override suspend fun collect(collector: FlowCollector<R>) {
            // Equal mapped results from distinct inputs are still emitted.
            flow.collect(collector)
        }
    }
}
