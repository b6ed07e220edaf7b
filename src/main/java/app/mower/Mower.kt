/*
 * Mower wraps a BaseMower record, exposes its fields as computed properties and hands its remote
 * actions to a MowerClient held in `weed`. The client arrives through onChange, which must run
 * before any action, flow fetch or Lawn or sim helper reads `weed`. Status and settings flows are
 * built once per instance under a lock and then reused. Each payload they emit is rewrapped to
 * point back at this mower and given the client. Serialization keeps only the base record, and
 * equality and hashing use that record alone.
 */
package app.mower

import api.mowers.Mower as BaseMower
import app.cache.Cacheable
import app.cache.ChangeListener
import app.command.payloads.StandaloneResponse
import app.command.payloads.StatusResponse
import app.flow.LockedValue
import app.flow.map
import app.mower.Location2 as Location
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.joda.time.DateTimeZone

/**
 * A proxy data structure added on top of the mowers.Mower structure.
 * The wrapped fields are placed under `value` and exposed as computed properties.
 */
@Serializable(with = Mower.MowerSerializer::class)
class Mower(val value: BaseMower, cached: Boolean) : Cacheable(cached),
    ChangeListener {
    /**
     * Only onChange writes this, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var weed: MowerClient
        private set

    /**
     * Serialized form holds just the base record under key "m", under a fixed serial name.
     */
    @Serializable
    @SerialName("com.positecgroup.weed.Mower.MowerStorage")
    data class MowerStorage(@Serializable(with = BaseMower.MowerSerializer::class) val m: BaseMower)

    companion object MowerSerializer : KSerializer<Mower> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("weed.Mower", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): Mower {
            val storage = decoder.decodeSerializableValue(MowerStorage.serializer())
            // Restored mowers are always flagged cached and have no client until onChange is
            // called.
            return Mower(storage.m, true)
        }

        override fun serialize(encoder: Encoder, value: Mower) {
            encoder.encodeSerializableValue(
                MowerStorage.serializer(),
                MowerStorage(value.value)
            )
        }
    }

    /**
     * Built on first access with the client current at that moment. A later onChange on this mower
     * only replaces `weed` and does not reach this Lawn.
     */
    private val mowerDetails by lazy {
        Lawn(
            value.setupLocation,
            value.lawnSize,
            value.lawnPerimeter
        ).apply {
            onChange(weed)
            setBoundary(this@Mower)
        }
    }

    private val radioLink by lazy {
        // Null when the base record has no pending radio link validation.
        value.pendingRadioLinkValidation?.let(::RadioLink)
    }

    private val sim by lazy {
        value.sim?.let(::ValueHolder)?.apply {
            onChange(weed)
        }
    }

    private val statusFlow = LockedValue<StateFlow<MowerStatus?>?>(null)
    private val standaloneFlow = LockedValue<StateFlow<MowerSettings?>?>(null)

    /**
     * The inner `value` is the lock's slot, not the base record. The first call fetches, starts
     * collection and maps each payload to MowerSettings linked to this mower and client, with
     * nulls passed through. It then stores the flow so later calls return the same one. The lock
     * stops concurrent first calls from building two flows.
     */
    suspend fun fetchStandalone() = standaloneFlow.synchronized {
        val flow = value ?: weed.fetchMowerInfo(this@Mower).ensureCollecting().map {
            it?.copy { mower = this@Mower }?.apply {
                onChange(this@Mower.weed)
            }
        }
        value = flow
        flow
    }

    suspend fun startMower() {
        weed.startMower(this)
    }

    /**
     * Same build-once pattern as fetchStandalone, yielding MowerStatus payloads.
     */
    suspend fun fetchStatus() = statusFlow.synchronized {
        val flow = value ?: weed.fetchMowerState(this@Mower).ensureCollecting().map {
                it?.copy { mower = this@Mower }?.apply {
                    onChange(this@Mower.weed)
                }
        }
        value = flow
        flow
    }

    suspend fun stopMower() {
        weed.stopMower(this)
    }

    suspend fun unpair() {
        weed.unpairMower(this)
    }
    
    suspend fun update(
        name: String? = null,
        position: Location? = null,
        latitudeOffset: Double? = null,
        longitudeOffset: Double? = null,
        autoUpgrade: Boolean? = null,
        pushNotificationsEnabled: Boolean? = null,
        pushNotificationsLevel: BaseMower.PushNotificationsLevel? = null
    ) {
        // Arguments go through unchanged; pushNotificationsEnabled feeds the client's
        // pushNotifications parameter.
        weed.updateMowerValues(
            this,
            name,
            position,
            latitudeOffset,
            longitudeOffset,
            autoUpgrade,
            pushNotifications = pushNotificationsEnabled,
            pushNotificationsLevel = pushNotificationsLevel
        )
    }

    suspend fun updateFirmware(target: Firmware? = null, force: Boolean = false) {
        // Target order: the explicit argument, else the latest from fetchLastFirmware, else
        // NoSuchElementException before the client is called.
        weed.updateFirmware(
            this, target ?: fetchLastFirmware() ?: throw NoSuchElementException(), force
        )
    }

    override fun onChange(value: MowerClient) {
        this.weed = value
    }

    /**
     * Checks features only; supportsCapability below also weighs firmware.
     */
    fun hasCapability(capability: FeatureRule) = capability.isConfigured(features)

    val features get() = value.features

    /**
     * Null when the record has no firmware version.
     */
    val firmware get() = value.firmwareVersion?.let(::Firmware)

    val firmwareAutoUpgrade get() = value.firmwareAutoUpgrade

    val id get() = value.id

    val isIot get() = value.iotRegistered

    val macAddress get() = when {
        // IoT mowers must carry an address, otherwise IllegalStateException.
        isIot -> checkNotNull(value.macAddress)
        else -> throw UnsupportedOperationException(
            "Not-IoT mowers do not have a Mac Address")
    }

    val mqttRegistered get() = value.mqttRegistered

    val name get(): String? = value.name

    val productId get() = value.productId

    val pushNotifications get() = value.pushNotifications

    val pushNotificationsLevel get() = value.pushNotificationsLevel

    val serialNumber get() = value.serialNumber

    /**
     * A null zone falls back to the default. So does an unknown ID such as "Nowhere/City", which
     * makes forID throw IllegalArgumentException.
     */
    val timeZone get() = try {
        value.timezone?.let(DateTimeZone::forID) ?: DateTimeZone.getDefault()
    } catch (error: IllegalArgumentException) {
        DateTimeZone.getDefault()
    }

    val mqttTopics get() = value.mqttTopics

    fun supportsCapability(capability: FeatureRule) = capability.isEnabled(features, firmware)

    suspend fun returnHome() {
        weed.returnHome(this)
    }

    suspend fun fetchLastFirmware() = weed.fetchLastFirmware(this)

    suspend fun fetchLocalSettings() = weed.fetchLocalSettings(serialNumber)

    suspend fun ping() {
        weed.ping(this)
    }

    suspend fun fetchProduct() = weed.findProduct(productId)

    /**
     * Cached flag and client are ignored, so a restored copy equals a live one with the same
     * record.
     */
    override fun equals(other: Any?) = when (other) {
        is Mower -> value == other.value
        else -> false
    }

    override fun hashCode() = value.hashCode()

    override fun toString() = "Mower(value=${value},cached=${isCached})"
}

/** A status payload as this mower's flows hand it out: wrapped with its cached flag, then set up by block. */
private fun StatusPayload<StatusResponse>.copy(block: MowerStatus.() -> Unit) = MowerStatus(response, cached).apply(block)

/**
 * Both copy extensions erase to the same JVM signature, so this one needs a distinct JVM name.
 */
@JvmName("copySettings")
private fun StatusPayload<StandaloneResponse>.copy(block: MowerSettings.() -> Unit) = MowerSettings(response, cached).apply(block)
