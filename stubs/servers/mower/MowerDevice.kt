// Stand-in for a robotic lawn mower on the network: an MQTT client with its own certificate from the
// stand-in CA. It listens on its command topic (the app's `mqtt_topics.command_in`), applies each
// JSON command ({"cmd", "sn", "tm", "dt", "id", and the settings "sc", "rd", ...}) to its own state
// and answers on its reply topic (`command_out`) with the status message {"cfg": …, "dat": …}
// stamped with the request id. Tests change its battery, state and errors through its properties.
package stubs.servers.mower

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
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
    // Codes of the app's StatusData.MowerStatus (ls) and CommandIdentifier (cmd)
    object State {
        const val IDLE = 0; const val HOME = 1; const val SEARCHING_HOME = 5; const val GRASS_CUTTING = 7
        const val FOLLOW_WIRE_GOING_HOME = 30; const val AREA_SEARCH = 33; const val PAUSE = 34
    }

    @Volatile var battery = 100
    @Volatile var batteryTemperature = 22.0
    @Volatile var chargeCycles = 0
    @Volatile var state = State.HOME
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
    @Volatile var schedule: JsonObject = defaultSchedule()

    /** Other settings a command carried (cfg keys such as "mz", "mzv", "al", "modules"). */
    val settings = ConcurrentHashMap<String, JsonElement>()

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
        val command = Json.parseToJsonElement(text).jsonObject
        // A command for another serial number on a shared topic is not for this mower
        val serial = command["sn"]?.jsonPrimitive?.contentOrNull
        if (serial != null && serial != serialNumber) return
        val code = command["cmd"]?.jsonPrimitive?.intOrNull ?: return
        commands += command
        apply(code, command)
        publishStatus(command["id"]?.jsonPrimitive?.intOrNull)
    }

    @Synchronized
    private fun apply(code: Int, command: JsonObject) {
        lastCode = code
        for ((key, value) in command) when (key) {
            "sc" -> schedule = value as? JsonObject ?: schedule
            "rd" -> rainDelay = (value as? JsonPrimitive)?.intOrNull ?: rainDelay
            "cmd", "sn", "tm", "dt", "id" -> Unit
            else -> settings[key] = value
        }
        val atHome = state == State.HOME || state == State.IDLE
        when (code) {
            1 -> if (error == 0 && !locked && !(raining && rainDelay > 0)) state = State.GRASS_CUTTING
            2 -> if (!atHome) state = State.PAUSE
            3 -> if (!atHome) state = State.SEARCHING_HOME
            4 -> if (error == 0 && !locked) state = State.AREA_SEARCH
            5 -> locked = true
            6 -> locked = false
            9 -> if (!atHome) state = State.FOLLOW_WIRE_GOING_HOME
        }
    }

    /** Publishes the current status on the reply topic; [requestId] answers a command. */
    fun publishStatus(requestId: Int? = null) {
        val text = status(requestId).toString()
        sender.execute { client?.publish(replyTopic, text.toByteArray(), 0, false) }
    }

    @Synchronized
    fun status(requestId: Int? = null): JsonObject {
        val now = ZonedDateTime.now(timeZone)
        val charging = state == State.HOME && battery < 100
        return buildJsonObject {
            put("cfg", buildJsonObject {
                requestId?.let { put("id", it) }
                put("sn", serialNumber)
                put("cmd", lastCode)
                put("lg", language)
                put("tm", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")))
                put("dt", now.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
                put("sc", schedule)
                put("rd", rainDelay)
                settings.forEach { (key, value) -> put(key, value) }
            })
            put("dat", buildJsonObject {
                put("mac", macAddress)
                put("fw", firmware)
                put("fwb", firmwareBuild)
                put("bt", buildJsonObject {
                    put("t", batteryTemperature)
                    put("v", 18.0 + 2.5 * battery / 100)
                    put("p", battery)
                    put("nr", chargeCycles)
                    put("c", if (error == 14) 2 else if (charging) 1 else 0)
                    put("m", 0)
                })
                put("st", buildJsonObject { put("b", bladeMinutes); put("d", distance); put("wt", workMinutes) })
                put("ls", state)
                put("le", error)
                put("lz", 0)
                put("rsi", signal)
                put("lk", if (locked) 1 else 0)
                put("rain", buildJsonObject { put("s", if (raining) 1 else 0); put("cnt", if (raining) rainDelay else 0) })
                put("conn", "wifi")
            })
        }
    }

    override fun close() {
        client?.runCatching { disconnect(100); close() }
        sender.shutdown()
    }

    companion object {
        /**
         * Schedule before the app sets one: seven days (Sunday first) of one slot each. The keys are
         * the property names of the app's Scheduler (slots1, slots2, mode, ...) and Scheduler.Slot.
         */
        fun defaultSchedule(): JsonObject = buildJsonObject {
            put("slots1", buildJsonArray {
                repeat(7) { add(buildJsonObject { put("startTime", "10:00"); put("duration", 0); put("borderCut", false) }) }
            })
            put("slots2", null as String?)
            put("mode", 1)
            put("incrementer", 0)
        }
    }
}
