package app.command

import app.command.MowerSession as CommandSession
import app.command.payloads.ResponseSerializer
import app.command.payloads.Schedule
import app.command.payloads.StandaloneResponse
import app.command.payloads.StatusResponse
import app.flow.LockedValue
import app.mower.FeatureRule
import app.mower.Mower
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.internal.toImmutableMap
import org.joda.time.Instant

/**
 * Primary client representation of the [Client]. Utilises [CommandSession] transports and
 * various command implementations to handle [Mower] messaging and reporting.
 *
 * @property mqttTransport The [CommandSession] representing the [ConnectionType.MQTT] implementation.
 * @property bluetoothTransport The [CommandSession] representing the [ConnectionType.BLUETOOTH] implementation.
 * @property json The [Json] instance used to decode status messages.
 * @property scope The [CoroutineScope] of the [Client], cancelled together with the transport scopes.
 */
class CommandClient(
    private val mqttTransport: CommandSession?,
    private val bluetoothTransport: CommandSession?,
    val json: Json,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : Client {
    /**
     * A locked [Map] responsible for storing MQTT/Bluetooth transport availability.
     */
    private val mediaCache = LockedValue<MutableMap<Int, ConnectionType>>(mutableMapOf())

    /**
     * @see Client.close
     */
    override suspend fun close() {
        mqttTransport?.scope?.cancel()
        bluetoothTransport?.scope?.cancel()
        scope.cancel()
    }

    /**
     * @see Client.status
     */
    override suspend fun status(mower: Mower): Flow<Schedule> {
        // This throws UnsupportedOperationException when the mower has no usable transport.
        transportFor(mower).let { connection ->
            return mapStatus(mower, connection)
        }
    }

    /**
     * @see Client.collectStatusIn
     */
    override suspend fun collectStatusIn(mower: Mower, block: suspend (Schedule) -> Unit) = try {
        transportFor(mower).let { connection ->
            connection.scope.launch {
                // A CommandException during collection ends the launched job quietly.
                try {
                    // Collection runs in the connection's scope, so cancelling that scope stops
                    // it.
                    mapStatus(mower, connection).collect { block(it) }
                } catch (exception: CommandException) {
                }
            }
        }
    } catch (exception: CommandException) {
        // Callers always get a Job. On failure it is already complete, so joining it returns at
        // once.
        Job().apply {
            complete()
        }
    }

    /**
     * @see Client.home
     */
    override suspend fun home(mower: Mower): StatusResponse =
        RequestCommand(
            this,
            json,
            mower
        ).execute()

    /**
     * @see Client.ping
     */
    override suspend fun ping(mower: Mower): StatusResponse =
        StatusCommand(
            this,
            json,
            mower
        ).execute()

    /**
     * @see Client.stop
     */
    override suspend fun stop(mower: Mower): StatusResponse = ClearCommand(
        this,
        json,
        mower
    ).execute()

    /**
     * @see Client.scheduler
     */
    override fun scheduler(mower: Mower) =
        ScheduleCommand(
            this,
            json,
            mower
        )

    /**
     * @see Client.rainDelay
     */
    override fun rainDelay(mower: Mower) = DelayedCommand(
        this,
        json,
        mower
    )

    /**
     * @see Client.start
     */
    override suspend fun start(mower: Mower): StatusResponse =
        LogCommand(
            this,
            json,
            mower
        ).execute()

    /**
     * @see Client.disconnect
     */
    override suspend fun disconnect(mowerId: Int) {
        mqttTransport?.sendCode(mowerId)
        bluetoothTransport?.sendCode(mowerId)
        mediaCache.withLock {
            // The cached medium for this status code is dropped, so the next getMedium works it
            // out again.
            mediaCache.value.remove(mowerId)
        }
    }

    /**
     * Checks whether a [Schedule] instance matches the same serial number or MAC address supplied by a target
     * [Mower].
     *
     * @param mower Used as a reference match to grab a [Schedule] response.
     * @param schedule The immutable [Schedule] suspect.
     *
     * @return true if the schedule matches the [Mower] targeted.
     */
    private fun matches(mower: Mower, schedule: Schedule) = when (schedule) {
        is StatusResponse -> schedule.config3.serialNumber == null ||
                schedule.config3.serialNumber == mower.serialNumber
        is StandaloneResponse -> try {
            // Reading the MAC address may throw. A reply that cannot give one counts as a match.
            schedule.data.macAddress == mower.macAddress
        } catch (unsupported: UnsupportedOperationException) {
            true
        }
        else -> false
    }

    /**
     * Gets a read-only snapshot clone of the current [Mower] media transport cache.
     *
     * @return An immutable [Map].
     */
    internal suspend fun getMedia(): Map<Int, ConnectionType> = mediaCache.withLock {
        // The map is read under the lock, so it never sees a half-done getOrPut or remove.
        mediaCache.value.toImmutableMap()
    }

    /**
     * Gets the type of [MowerConnection] required by a targeted [Mower] instance, caching it per status code.
     *
     * @param mower Used as a reference match to grab a supported [ConnectionType].
     *
     * @return The available [MowerConnection] [ConnectionType] instance, or [ConnectionType.NONE] if none is
     * supported.
     */
    suspend fun getMedium(mower: Mower): ConnectionType = try {
        mediaCache.withLock {
            // The lock is held while the medium is worked out, so each status code is resolved at
            // most once at a time. A throw stores nothing, so NONE is never cached and the next
            // call tries again.
            mediaCache.value.getOrPut(mower.id) { obtainTransportMedia(mower) }
        }
    } catch (unsupported: UnsupportedOperationException) {
        ConnectionType.NONE
    }

    /**
     * Obtains the type of Mower transport: [ConnectionType.MQTT] or [ConnectionType.BLUETOOTH].
     * Bluetooth takes priority for IoT mowers with the Bluetooth feature that are not registered.
     */
    private fun obtainTransportMedia(mower: Mower): ConnectionType {
        val mqttAvailability = hasTransport(ConnectionType.MQTT) && ConnectionType.MQTT.isAvailable(mower)
        val bluetoothAvailability = hasTransport(ConnectionType.BLUETOOTH) && ConnectionType.BLUETOOTH.isAvailable(mower)

        return when {
            // This rule comes before the MQTT check. For an unregistered IoT mower with the
            // Bluetooth feature, it picks Bluetooth without asking BLUETOOTH.isAvailable.
            hasTransport(ConnectionType.BLUETOOTH) && mower.hasCapability(FeatureRule.BLUETOOTH)
                    && mower.isIot && !mower.mqttRegistered -> ConnectionType.BLUETOOTH
            // When both transports are available, MQTT wins over Bluetooth.
            mqttAvailability -> ConnectionType.MQTT
            bluetoothAvailability -> ConnectionType.BLUETOOTH
            else -> throw UnsupportedOperationException("Mower has unknown transport layer")
        }
    }

    /**
     * Checks whether a [CommandSession] is available depending on the [ConnectionType] value provided.
     *
     * @param type Used as an indicator as whether it should handle [MQTT] or [BLUETOOTH] connection
     * message transportation.
     */
    private fun hasTransport(type: ConnectionType) = when (type) {
        ConnectionType.MQTT -> mqttTransport != null
        ConnectionType.BLUETOOTH -> bluetoothTransport != null
        // NONE needs no session and always counts as present.
        ConnectionType.NONE -> true
    }

    /**
     * Maps the [Schedule] broadcaster of a [Mower], skipping messages that cannot be decoded and keeping
     * only the replies that match the [mower] serial number or MAC address.
     *
     * @param mower Used as a reference match to filter the [Schedule] replies.
     * @param connection Used to stream live status information from the targeted [Mower] instance.
     */
    suspend fun mapStatus(mower: Mower, connection: MowerConnection) = connection.getLogs().mapNotNull { log ->
        try {
            json.decodeFromString(ResponseSerializer.instance, log).apply {
                // The timestamp is the decode time, not the time the mower sent the message.
                time = Instant.now()
                config = connection.connectionType
            }
        } catch (exception: SerializationException) {
            null
        }
    }.catch { exception ->
        if (exception !is SerializationException){
            // Only a SerializationException is swallowed, and the stream then completes without an
            // error. Any other exception reaches the collector.
            throw exception
        }
    }.filter { reply ->
        matches(mower, reply)
    }

    /**
     * Sets the media cache using an immutable [Map].
     *
     * @param media An immutable [Map].
     */
    internal suspend fun setMedia(media: Map<Int, ConnectionType>) = mediaCache.withLock {
        // The map is copied, so later getOrPut or remove calls never change the caller's map.
        mediaCache.value = media.toMutableMap()
    }

    /**
     * Connects to a [Mower] through the [MowerConnection] its [ConnectionType] requires.
     *
     * @param mower The targeted [Mower] instance.
     */
    internal suspend fun transportFor(mower: Mower): MowerConnection = when (getMedium(mower)) {
        // A medium resolved here is MQTT or BLUETOOTH only when that transport is non-null.
        // Entries put in through setMedia are not checked.
        ConnectionType.MQTT -> mqttTransport!!.connect(mower)
        ConnectionType.BLUETOOTH -> bluetoothTransport!!.connect(mower)
        // This surfaces as an UnsupportedOperationException, which collectStatusIn does not catch
        // because it only handles CommandException.
        ConnectionType.NONE -> throw UnsupportedOperationException("Mower does not have a transport layer")
    }
}
