/*
 * Publishes the latest status payload of one mower as a StateFlow. build seeds it from storage
 * with a payload marked cached, then launches one load that may replace it within 15 seconds.
 * ensureCollecting starts the producer, whose payloads pass through emit. emit drops repeats and
 * older payloads, saves fresh ones, hands Bluetooth status to scope.pushMowerState, then
 * publishes. onChange swaps the client used for later launches.
 */
package app.mower

import app.api.ApiException
import app.api.ApiIoException
import app.cache.ChangeListener
import app.cache.StoredValue
import app.command.ConnectionType
import app.command.payloads.Schedule
import app.command.payloads.StandaloneResponse
import app.command.payloads.StatusResponse
import app.mower.StatusStorage.StandaloneStorage
import app.mower.StatusStorage.StandardStorage
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Starts the live status of one mower: hands each payload to its argument until the returned job ends. */
typealias TrackStatusType<T> = suspend (suspend (T) -> Unit) -> Job

class StatusFlow<T: Schedule> private constructor(
    private var scope: MowerClient,
    private val events: StoredValue<StatusStorage<T>>,
    private val producer: suspend (suspend (T) -> Unit) -> Job,
    private val state: MutableStateFlow<StatusPayload<T>?>,
): StateFlow<StatusPayload<T>?> by state, ChangeListener {
    companion object {
        suspend fun <T: Schedule> build(scope: MowerClient, events: StoredValue<StatusStorage<T>>, load: suspend () -> T?, producer: suspend (suspend (T) -> Unit) -> Job): StatusFlow<T> {
            val value = events.load()
            // The stored time and medium are copied back onto the restored response, so the time
            // check in emit compares against the saved time.
            val flow = StatusFlow(scope, events, producer, MutableStateFlow(value?.let { StatusPayload(it.response, true).apply {
                this.response.time = it.time;
                this.response.config = it.medium
            } }))

            scope.scope.launch {
                // Waits at most 15000 ms, and API errors are ignored, so a failed load leaves the
                // cached payload in place.
                withTimeoutOrNull(15000L) {
                    try {
                        load()?.let { flow.emit(StatusPayload(it, false)) }
                    } catch (_: ApiException) {
                    } catch (_: ApiIoException) {
                    }
                }
            }

            return flow
        }
    }

    private var job: Job? = null
    private val mutex = Mutex()

    /**
     * Only later launches use the new client; coroutines already running keep the client they
     * started with.
     */
    override fun onChange(scope: MowerClient) {
        this.scope = scope
    }

    internal suspend fun emit(value: StatusPayload<T>) {
        mutex.withLock {
            if (state.value?.response == value.response) {
                return
            }

            // Drops payloads older than the current one: current 10:05 and incoming 10:00 is
            // dropped. An equal time still passes if the response differs.
            if (state.value?.response?.time?.isAfter(value.response.time) == true) {
                return
            }
        }

        val response = value.response
        // Cached payloads came from storage, so only fresh ones are written back.
        if (!value.cached) {
            scope.scope.launch {
                @Suppress("UNCHECKED_CAST")
                events.save(when (response) {
                    is StatusResponse -> StandardStorage(response, response.time, response.config)
                    is StandaloneResponse -> StandaloneStorage(response, response.time, response.config)
                    else -> throw RuntimeException("You broke sealed classes")
                } as StatusStorage<T>)
            }
        }

        if (response is StatusResponse) {
            // Only standard responses received over Bluetooth are passed on, with the same
            // 15-second limit and ignored errors.
            if (response.config == ConnectionType.BLUETOOTH) {
                scope.scope.launch {
                    withTimeoutOrNull(15000L) {
                        try {
                            scope.pushMowerState(response)
                        } catch (_: ApiException) {
                        } catch (_: ApiIoException) {}
                    }
                }
            }
        }

        state.emit(value)
    }

    internal suspend fun ensureCollecting(): StatusFlow<T> {
        mutex.withLock {
            // A live job is kept, so repeated calls start no second producer; a missing, finished
            // or cancelled job is replaced.
            if (job == null || job?.isCompleted != false || job?.isCancelled != false) {
                job = producer { emit(StatusPayload(it, false)) }
            }
        }
        return this
    }
}
