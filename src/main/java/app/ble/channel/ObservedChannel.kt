package app.ble.channel

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 *
 * A [Channel] that ensures [send] is able to be interrupted by channel errors.
 *
 * [ObservedChannel] wraps a [Channel] and provides a [send] function that is errored
 * with any exception [close]d on the channel during suspension (as opposed to [offer] which cannot
 * be cancelled and will always work with a buffered [Channel]).
 */
class ObservedChannel<T>(
    private val channel: Channel<T>
) : Channel<T> by channel {
    /**
     * With no replay, an error emitted while no send is waiting is dropped; the one-slot buffer
     * lets tryEmit succeed without suspending.
     */
    private val errors: MutableSharedFlow<Throwable> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    constructor(
        capacity: Int = Channel.RENDEZVOUS,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
        onUndeliveredElement: ((T) -> Unit)? = null
    ) : this(Channel(capacity, onBufferOverflow, onUndeliveredElement))

    override suspend fun send(element: T) {
        coroutineScope {
            // Throwing from this child fails the coroutineScope, which cancels the suspended
            // channel.send and rethrows the close cause.
            val errorJob = launch(start = CoroutineStart.UNDISPATCHED) {
                throw errors.first()
            }
            try {
                channel.send(element)
            } finally {
                // Cancelled once the send ends, so the waiting child never outlives the delivered
                // element.
                errorJob.cancel()
            }
        }
    }

    override fun cancel() {
        channel.cancel()
    }

    override fun cancel(cause: CancellationException?) {
        channel.cancel(cause)
    }

    override fun cancel(cause: Throwable?): Boolean {
        channel.cancel(kotlinx.coroutines.CancellationException(null, cause))
        return true
    }

    override fun close(cause: Throwable?): Boolean {
        return channel.close(cause)
    }

    init {
        // A null cause is a normal close and is emitted as ClosedSendChannelException, so pending
        // sends still fail.
        channel.invokeOnClose {
            errors.tryEmit(it ?: ClosedSendChannelException("Channel was closed"))
        }
    }

}
