/*
 * Simulates a mower command client by rewriting each mower's cached status in LockedItemStorage
 * instead of contacting a device. Every command and ping goes through applyStatus, which reads the
 * stored response and applies a change. It then stamps the config time and date in the mower's
 * time zone, writes the result back, emits it to that mower's shared flow if one exists, and waits
 * retryDelayMs. flowsFor lazily creates a per-mower child scope and flow under the flows lock.
 * disconnect cancels and removes one entry; close clears them all and cancels the parent scope.
 */
package app.demo

import app.cache.InstantIsoSerializer
import app.command.Client
import app.command.CommandClient as CommandContext
import app.command.DelayedCommand
import app.command.ScheduleCommand
import app.command.payloads.StatusData.MowerError
import app.command.payloads.StatusData.MowerStatus
import app.command.payloads.Schedule
import app.command.payloads.Scheduler
import app.command.payloads.Statistics
import app.command.payloads.StatusConfig
import app.command.payloads.StatusData
import app.command.payloads.StatusResponse
import app.flow.LockedValue
import app.mower.Mower
import app.mower.StatusStorage
import app.storage2.LockedItemStorage
import java.util.concurrent.TimeoutException
import kotlin.math.max
import kotlin.math.round
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.joda.time.Instant
import org.joda.time.format.DateTimeFormat

class CommandClient(
    json: Json,
    private val storage: LockedItemStorage,
    private val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default
    )
) : Client {
    companion object {
        @JvmField
        var retryDelayMs = 1000L
    }

    /**
     * Shared by every SchedulerClient and RainDelayClient this instance creates.
     */
    private val commandContext = CommandContext(null, null, json)

    /**
     * Maps mower id to its child scope and status flow. Every read and write of the map happens
     * inside flows.withLock.
     */
    private val flows =
        LockedValue<MutableMap<Int, Pair<CoroutineScope, MutableSharedFlow<Schedule>>>>(
            mutableMapOf()
        )

    /**
     * Cancelling the child scope stops all collectors launched by collectStatusIn for this mower.
     * Removing the entry makes the next flowsFor build a fresh pair. An unknown id does nothing.
     */
    override suspend fun disconnect(mowerId: Int) {
        flows.withLock {
            flows.value[mowerId]?.run {
                first.cancel()
                flows.value.remove(mowerId)
            }
        }
    }

    override suspend fun status(mower: Mower): Flow<Schedule> = flowsFor(mower).second

    override suspend fun collectStatusIn(
        mower: Mower,
        onSchedule: suspend (Schedule) -> Unit
    ): Job = flowsFor(mower).run {
        // The collector runs in the mower's child scope, so disconnect or close ends it. The
        // returned Job cancels just this one collector.
        first.launch {
            second.collect { schedule ->
                onSchedule(schedule)
            }
        }
    }

    /**
     * Rewrites the stored status unchanged unless boundary training is running, and stores it
     * again through applyStatus.
     */
    override suspend fun ping(mower: Mower) = applyStatus(mower) { status ->
        val product = mower.fetchProduct()
        var distance = status.data.statistics.distance
        var lastStatus = status.data.lastStatus
        var lastError = status.data.lastError
        // While boundary training runs, advance the distance from the stored start values;
        // once the boundary length is reached the mower is reported home and the start values are dropped.
        if (status.data.lastStatus == MowerStatus.FOLLOW_WIRE_AREA_TRAINING) {
            val timeKey = "cache.demo.mowers.%s.zone_training.start_time".format(mower.serialNumber)
            val startTime = storage.get(
                key = timeKey,
                serializer = InstantIsoSerializer.INSTANCE
            )
            // No stored start time means the training branch changes nothing.
            if (startTime != null) {
                val startDistanceKey =
                    "cache.demo.mowers.%s.zone_training.start_distance".format(mower.serialNumber)
                // A stored start time requires a stored start distance; if that is missing,
                // checkNotNull throws IllegalStateException.
                val startDistance = checkNotNull(
                    storage.get(
                        key = startDistanceKey,
                        serializer = Int.serializer()
                    )
                )
                val endTime = Instant.now()
                // Integer division truncates, e.g. 1999 ms gives 1 s.
                val duration = (endTime.millis - startTime.millis) / 1000

                // Seconds since training began times the wire speed, e.g. 30 s at 0.5 gives 15. A
                // start time later than now counts as 0 s.
                val distanceToBorder = max(0L, duration).toDouble() * product.value.wireSpeed
                // kotlin.math.round rounds ties to even, e.g. 29 s at 0.5 gives 14.5, which
                // becomes 14.
                val distanceToBorderInt = round(distanceToBorder).toInt()
                // Throws NullPointerException if the cached statistics have no boundary length.
                val boundaryLength = status.data.statistics.boundaryLength!!
                // Example with start 500 and boundary 100: 80 gives distance 580. 120 gives 600,
                // status HOME, and both keys removed. The stored HOME status keeps later pings out
                // of this branch.
                if (distanceToBorderInt <= boundaryLength) {
                    distance = startDistance + distanceToBorderInt
                } else {
                    distance = startDistance + boundaryLength
                    lastStatus = MowerStatus.HOME
                    lastError = MowerError.NO_ERROR
                    storage.remove(startDistanceKey)
                    storage.remove(timeKey)
                }
            }
        }
        status.copy(
            data = status.data.copy(
                statistics = status.data.statistics.copy(
                    distance = distance
                ),
                lastStatus = lastStatus,
                lastError = lastError
            )
        )
    }

    /**
     * home, stop and start differ only in the status they set, HOME, PAUSE or GRASS_CUTTING, and
     * each clears the error.
     */
    override suspend fun home(mower: Mower) = applyStatus(mower) { status ->
        status.copy(
            data = status.data.copy(
                lastStatus = MowerStatus.HOME,
                lastError = MowerError.NO_ERROR
            )
        )
    }

    override suspend fun close() {
        flows.withLock {
            flows.value.clear()
        }
        // The map is cleared without cancelling each entry, because every child scope's job is a
        // child of this scope's job and is cancelled with it.
        scope.cancel()
    }

    /**
     * Each call returns a new command; its send stores the command's delay value as the config's
     * rain delay.
     */
    override fun rainDelay(mower: Mower): DelayedCommand =
        RainDelayClient(mower)

    override suspend fun stop(mower: Mower) = applyStatus(mower) { status ->
        status.copy(
            data = status.data.copy(
                lastStatus = MowerStatus.PAUSE,
                lastError = MowerError.NO_ERROR
            )
        )
    }

    override suspend fun start(mower: Mower) = applyStatus(mower) { status ->
        status.copy(
            data = status.data.copy(
                lastStatus = MowerStatus.GRASS_CUTTING,
                lastError = MowerError.NO_ERROR
            )
        )
    }

    /**
     * Each call returns a new command; its send stores the command's scheduler in the config.
     */
    override fun scheduler(mower: Mower): ScheduleCommand =
        SchedulerClient(mower)

    suspend fun applyStatus(
        mower: Mower,
        update: suspend (StatusResponse) -> StatusResponse
    ): StatusResponse {
        val key = "cache.mowers.%s.status".format(mower.serialNumber)
        val mowerStatus = storage.get(
            key,
            serializer = StatusStorage.StandardStorage.Companion.serializer()
        )
        // A missing entry, or one without a response, throws TimeoutException before update runs,
        // so nothing is written or emitted.
        val status = (mowerStatus?.response ?: throw TimeoutException())
        // Time, date and receivedAt are overwritten after update, so an update cannot set them.
        // Time uses HH:mm:ss and date day/month/year in the mower's zone. Each field reads the
        // clock separately.
        val newStatus = update(status).let {
            it.copy(
                config = it.config3.copy(
                    time = Instant.now().toString(
                        DateTimeFormat
                            .forPattern("HH:mm:ss")
                            .withZone(mower.timeZone)
                    ),
                    date = Instant.now().toString(
                        DateTimeFormat
                            .forPattern("dd/MM/yyyy")
                            .withZone(mower.timeZone)
                    )
                ),
                receivedAt = Instant.now()
            )
        }
        // The result is stored under the key it was read from, so the next command or ping starts
        // from this state.
        storage.set(
            key,
            StatusStorage.StandardStorage(newStatus, newStatus.time, newStatus.config),
            StatusStorage.StandardStorage.Companion.serializer()
        )
        // The flow is looked up under the lock but emitted outside it. With replay 0, a status
        // sent while nobody collects is not emitted; it is read from storage later.
        flows.withLock { flows.value[mower.id] }?.second?.emit(newStatus)
        // Runs after the write and the emit, so every command takes at least retryDelayMs before
        // returning.
        delay(retryDelayMs)
        return newStatus
    }

    /**
     * getOrPut under the lock gives concurrent callers for the same id one shared scope and flow.
     */
    suspend fun flowsFor(mower: Mower) = flows.withLock {
        flows.value.getOrPut(mower.id) {
            // The child SupervisorJob has the client scope's job as parent, so close cancels it as
            // well.
            CoroutineScope(
                SupervisorJob(this@CommandClient.scope.coroutineContext.job) + Dispatchers.Default
            ) to MutableSharedFlow<Schedule>(
                replay = 0,
                extraBufferCapacity = 1,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
        }
    }

    private inner class SchedulerClient(
        mower: Mower
    ) : ScheduleCommand(commandContext, commandContext.json, mower) {
        /**
         * checkNotNull throws IllegalStateException when no scheduler was set on this command
         * before send.
         */
        override suspend fun send(): StatusResponse = applyStatus(mower) { status ->
            status.copy(
                config = status.config3.copy(
                    scheduler = checkNotNull(scheduler)
                )
            )
        }
    }

    private inner class RainDelayClient(
        mower: Mower
    ) : DelayedCommand(commandContext, commandContext.json, mower) {
        override suspend fun send(): StatusResponse = applyStatus(mower) { status ->
            status.copy(
                config = status.config3.copy(
                    rainDelay = delay
                )
            )
        }
    }
}

// Kotlin passes no named arguments to the Java payloads' copy: these copies name the fields that the
// demo changes and keep the others.
private fun StatusResponse.copy(
    data: StatusData = this.data,
    config: StatusConfig = config3,
    receivedAt: Instant? = time
) = copy(config, data, receivedAt, this.config)

/**
 * Arguments go to the payload's copy by position, so their order must match that copy's parameter
 * order. Unchanged fields are passed from this.
 */
private fun StatusData.copy(
    statistics: Statistics = this.statistics,
    lastStatus: MowerStatus = this.lastStatus,
    lastError: MowerError = this.lastError
) = copy(
    macAddress, firmwareVersion, firmwareBuildNumber, battery, statistics, lastStatus, lastError,
    zoneIndex, signalStrength, locked, trunkOpened, rainSensor, modules, connectivity
)

/**
 * Only distance changes; blade, uptime and boundaryLength are passed through in positional order.
 */
private fun Statistics.copy(distance: Int) = copy(blade, distance, uptime, boundaryLength)

/**
 * The same positional order rule applies. applyStatus changes time and date here, and the
 * scheduler and rain delay commands change their own fields.
 */
private fun StatusConfig.copy(
    time: String = this.time,
    date: String = this.date,
    scheduler: Scheduler? = this.scheduler,
    rainDelay: Int = this.rainDelay
) = copy(
    identifier, serialNumber, commandIdentifier, language, time, date, scheduler, multiZone,
    multiZoneSequence, rainDelay, autoLock, modules
)
