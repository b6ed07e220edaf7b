// Stand-in for a robotic lawn mower on the network: an MQTT client with its own certificate from the
// stand-in CA. It listens on its command topic (the app's `mqtt_topics.command_in`), applies each
// JSON command ({"cmd", "sn", "tm", "dt", "id", and the settings "sc", "rd"}) to its own state
// and answers on its reply topic (`command_out`) with the status message {"cfg": …, "dat": …}
// stamped with the request id. It reads and writes that JSON with the app's own payload classes
// (app.command.payloads), so it speaks exactly what the app sends and reads. Tests change its
// battery, state and errors through its properties.
package stubs.servers.mower

import app.command.ConnectionType
import app.command.payloads.BatteryInfo
import app.command.payloads.Command
import app.command.payloads.ModulesConfig
import app.command.payloads.ModulesData
import app.command.payloads.RainSensor
import app.command.payloads.Scheduler
import app.command.payloads.Statistics
import app.command.payloads.StatusConfig
import app.command.payloads.StatusData
import app.command.payloads.StatusResponse
import app.flow.json
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import stubs.servers.broker.CertificateAuthority

class MowerDevice(
    val serialNumber: String,
    val macAddress: String,
    /** Topic the mower reads commands from (the app publishes here). */
    val commandTopic: String,
    /** Topic the mower publishes its status on (the app subscribes here). */
    val replyTopic: String,
    var timeZone: ZoneId = ZoneId.of("UTC"),
) : AutoCloseable {
    // Codes of the app's StatusData.MowerStatus (ls)
    object State {
        const val IDLE = 0; const val HOME = 1; const val SEARCHING_HOME = 5; const val GRASS_CUTTING = 7
        const val FOLLOW_WIRE_GOING_HOME = 30; const val AREA_SEARCH = 33; const val PAUSE = 34
    }

    @Volatile var battery = 100
    @Volatile var batteryTemperature = 22.0
    @Volatile var chargeCycles = 0
    @Volatile var state = State.HOME
    /** A StatusData.MowerError code (le). */
    @Volatile var error = 0
    @Volatile var locked = false
    @Volatile var raining = false
    @Volatile var rainDelay = 0
    @Volatile var firmware = 3.13
    @Volatile var firmwareBuild = 1
    @Volatile var bladeMinutes = 0
    @Volatile var distance = 0
    @Volatile var workMinutes = 0
    @Volatile var language = "en"
    @Volatile var signal = -50

    /** The weekly schedule (cfg.sc): the mower keeps what a command sent and reports it back. */
    @Volatile var schedule: Scheduler = defaultSchedule()

    /** Every command received for this mower, in order. */
    val commands = CopyOnWriteArrayList<JsonObject>()
    val lastCommand: JsonObject? get() = commands.lastOrNull()

    private var lastCode = 0
    private var client: MqttClient? = null
    private val sender = Executors.newSingleThreadExecutor { Thread(it, "mower-$serialNumber").apply { isDaemon = true } }

    fun connect(ca: CertificateAuthority, host: String, port: Int): MowerDevice {
        val options = MqttConnectOptions().apply {
            socketFactory = ca.sslContext(ca.issue("mower-$serialNumber")).socketFactory
            isCleanSession = true
            isAutomaticReconnect = true
        }
        client = MqttClient("ssl://$host:$port", "mower-$serialNumber", MemoryPersistence()).apply {
            connect(options)
            // A throwing listener would make paho drop the connection: a malformed command is ignored
            subscribe(commandTopic, 0) { _, message -> runCatching { onCommand(message.payload.decodeToString()) } }
        }
        return this
    }

    private fun onCommand(text: String) {
        val command = json.parseToJsonElement(text).jsonObject
        // A command for another serial number on a shared topic is not for this mower
        val serial = command["sn"]?.jsonPrimitive?.contentOrNull
        if (serial != null && serial != serialNumber) return
        val code = command["cmd"]?.let { json.decodeFromJsonElement(Command.CommandIdentifier.CommandIdentifierSerializer.INSTANCE, it) }
            ?: return
        commands += command
        apply(code, command)
        publishStatus(command["id"]?.jsonPrimitive?.intOrNull)
        // A mower sent home stops first, which is its answer, then heads for home a moment later
        if (code == Command.CommandIdentifier.HOME && state == State.PAUSE) {
            sender.execute {
                Thread.sleep(500)
                synchronized(this) { if (state == State.PAUSE) state = State.SEARCHING_HOME }
                publishStatus()
            }
        }
    }

    @Synchronized
    private fun apply(code: Command.CommandIdentifier, command: JsonObject) {
        lastCode = code.code
        command["sc"]?.let { schedule = json.decodeFromJsonElement(Scheduler.serializer(), it) }
        command["rd"]?.let { rainDelay = it.jsonPrimitive.int }
        val atHome = state == State.HOME || state == State.IDLE
        when (code) {
            Command.CommandIdentifier.START ->
                if (error == 0 && !locked && !(raining && rainDelay > 0)) state = State.GRASS_CUTTING
            Command.CommandIdentifier.STOP -> if (!atHome) state = State.PAUSE
            Command.CommandIdentifier.HOME -> if (!atHome) state = State.PAUSE
            Command.CommandIdentifier.ZONE_SEARCH -> if (error == 0 && !locked) state = State.AREA_SEARCH
            Command.CommandIdentifier.LOCK -> locked = true
            Command.CommandIdentifier.UNLOCK -> locked = false
            Command.CommandIdentifier.SAFE_GO_HOME -> if (!atHome) state = State.FOLLOW_WIRE_GOING_HOME
            else -> Unit
        }
    }

    /** Publishes the current status on the reply topic; [requestId] answers a command. */
    fun publishStatus(requestId: Int? = null) = publish(status(requestId).toString())

    /** Publishes [text] on the reply topic as it is. */
    fun publish(text: String) = sender.execute { client?.publish(replyTopic, text.toByteArray(), 0, false) }

    /** The status message, as the app's StatusResponse serializer writes it. */
    @Synchronized
    fun status(requestId: Int? = null): JsonObject {
        val now = ZonedDateTime.now(timeZone)
        val charging = state == State.HOME && battery < 100
        val config = StatusConfig(
            requestId, serialNumber, lastCode, language,
            now.format(DateTimeFormatter.ofPattern("HH:mm:ss")), now.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
            schedule, null, null, rainDelay, null, ModulesConfig(),
        )
        val batteryInfo = BatteryInfo(
            batteryTemperature, 18.0 + 2.5 * battery / 100, battery, chargeCycles,
            when { error == 14 -> BatteryInfo.Status.ERROR; charging -> BatteryInfo.Status.CHARGING; else -> BatteryInfo.Status.OK },
            false,
        )
        val data = StatusData(
            macAddress, firmware, firmwareBuild, batteryInfo, Statistics(bladeMinutes, distance, workMinutes, null),
            StatusData.MowerStatus.entries.first { it.value == state },
            StatusData.MowerError.entries.first { it.value == error },
            0, signal, locked, null,
            RainSensor(if (raining) RainSensor.Status.WET.value else RainSensor.Status.DRY.value, if (raining) rainDelay else 0),
            ModulesData(), StatusData.MowerConnectivity.WIFI,
        )
        return json.encodeToJsonElement(StatusResponse.Serializer.INSTANCE, StatusResponse(config, data, null, ConnectionType.MQTT)).jsonObject
    }

    override fun close() {
        client?.runCatching { disconnect(100); close() }
        sender.shutdown()
    }

    companion object {
        /** Schedule before the app sets one: seven days (Sunday first) of one empty slot each. */
        fun defaultSchedule() = Scheduler(List(7) { Scheduler.Slot("10:00", 0, false) }, null, Scheduler.Mode.APP.value)
    }
}
