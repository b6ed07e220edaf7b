/*
 * Checks the JSON mapping of mower messages with the app's shared json instance. Two fixed texts,
 * a full status and a cellular standalone status, are decoded through ResponseSerializer, which
 * returns a StatusResponse for the first and a StandaloneResponse for the second. Commands are
 * prepared for a mower decoded from a server listing, encoded, and compared as parsed JSON
 * objects, so key order and spacing do not matter. A last test strips the battery block to show a
 * required field is enforced.
 */
package app.command.payloads

import api.mowers.Mower as ApiMower
import app.flow.json
import app.mower.Mower
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.joda.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A mower's status message, keys as StatusResponse, StatusConfig, StatusData and Scheduler declare them. */
const val STATUS = """{"cfg":{"id":4321,"sn":"SN-MOWER-1","cmd":1,"lg":"it","tm":"10:15:00","dt":"31/05/2024",
 "sc":{"m":1,"distm":0,"p":10,"d":[{"s":"09:00","wtm":60,"bc":1},{"s":"10:00","wtm":0,"bc":0},
  {"s":"10:00","wtm":0,"bc":0},{"s":"10:00","wtm":0,"bc":0},{"s":"10:00","wtm":0,"bc":0},
  {"s":"10:00","wtm":0,"bc":0},{"s":"16:30","wtm":90,"bc":0}]},
 "rd":120,"al":{"lvl":1,"t":3},"mz":[0,0,0,0],"mzv":[0,0,0,0,0,0,0,0,0,0]},
"dat":{"mac":"02:00:00:00:00:01","fw":3.13,"fwb":1,"bt":{"t":21.5,"v":19.6,"p":80,"nr":12,"c":"1","m":0},
 "st":{"b":120,"d":3400,"wt":150},"ls":"7","le":"0","lz":0,"rsi":-60,"lk":0,"rain":{"s":0,"cnt":0},"conn":"wifi"}}"""

/** A cellular mower's standalone status: only "dat", with its MAC address and its modules. */
const val STANDALONE = """{"dat":{"mac":"02:00:00:00:00:01","modules":{"4G":{"stat":"connected","vers":1.2,
 "batt":{"t":20.0,"v":3.9,"l":90},"gps":{"coo":[45.5,9.2]}}}}}"""

class PayloadsTest {

    @Test
    fun decodesStatusMessages() {
        // ResponseSerializer returns a base type; the cast fails the test if the text decodes as
        // any other response.
        val status = json.decodeFromString(ResponseSerializer, STATUS) as StatusResponse
        val config = status.config3
        // Header fields come straight from cfg: id 4321, sn, tm, dt and rd 120.
        assertEquals(listOf<Any?>(4321, "SN-MOWER-1", "10:15:00", "31/05/2024", 120),
            listOf(config.identifier, config.serialNumber, config.time, config.date, config.rainDelay))
        // In the first day, bc 1 decodes to a true flag and wtm 60 to the duration.
        assertEquals(Scheduler.Slot("09:00", 60, true), config.scheduler.slots1[0])
        assertEquals(90, config.scheduler.slots1[6].duration)
        val data = status.data
        assertEquals(StatusData.MowerStatus.GRASS_CUTTING, data.lastStatus)
        assertEquals(StatusData.MowerError.NO_ERROR, data.lastError)
        // These enum values are fixed by the STATUS text, so a change to either must be made in
        // both.
        assertEquals(BatteryInfo.Status.CHARGING, data.battery.status)
        assertEquals(StatusData.MowerConnectivity.WIFI, data.connectivity)
        // A delta of 0.0 asks for exact equality, which holds for a Double parsed from the same
        // literal 3.13.
        assertEquals(3.13, data.firmwareVersion, 0.0)

        val standalone = json.decodeFromString(ResponseSerializer, STANDALONE) as StandaloneResponse
        assertEquals("02:00:00:00:00:01", standalone.data.macAddress)
        // Latitude is read from the first element of the coo array, 45.5.
        assertEquals(45.5, standalone.data.modules!!.cellular.position.coordinates!!.latitude, 0.0)
    }

    @Test
    fun encodesCommandsPreparedForAMower() {
        // Mower wraps the server listing, whose Rome time zone turns the instant below into local
        // time.
        val mower = Mower(json.decodeFromString(ApiMower.MowerSerializer.INSTANCE, MOWER), false)
        // 08:15 UTC is 10:15 in Rome at the end of May (UTC+2), which is why the header expects tm
        // 10:15:00 and dt 31/05/2024.
        val at = Instant.parse("2024-05-31T08:15:00Z")
        // Prepares the request for the mower at the fixed instant with id 77, encodes it with its
        // serializer and parses the text back, so comparison ignores key order.
        fun <T : Command> sent(request: T, serializer: KSerializer<T>): JsonObject =
            Json.parseToJsonElement(json.encodeToString(serializer, request.prepare(mower, at, 77) as T)).jsonObject

        // Every prepared command carries this header: the listing's serial, local time and date,
        // and the id passed to prepare.
        val header = """"sn":"SN-MOWER-1","tm":"10:15:00","dt":"31/05/2024","id":77"""
        assertEquals(parse("""{"cmd":"0",$header}"""), sent(PingRequest(), PingRequest.PingRequestSerializer.instance))
        assertEquals(parse("""{"cmd":"1",$header}"""), sent(StartRequest(), StartRequest.StartRequestSerializer.instance))
        assertEquals(parse("""{"cmd":"2",$header}"""), sent(StopRequest(), StopRequest.Serializer.INSTANCE))
        assertEquals(parse("""{"cmd":"3",$header}"""), sent(HomeRequest(), HomeRequest.HomeRequestSerializer.instance))
        // A rain delay goes out as cmd "0" plus rd, with 240 unchanged.
        assertEquals(parse("""{"cmd":"0",$header,"rd":240}"""), sent(RainDelayRequest(240), RainDelayRequest.RainDelayRequestSerializer.instance))

        val slot = Scheduler.Slot("09:30", 45, false)
        // The named arguments mode and incrementer are expected in the sent sc as m and p.
        val schedule = Scheduler(List(7) { slot }, mode = 1, incrementer = 20)
        val sc = sent(SchedulerRequest(schedule), SchedulerRequest.SchedulerRequestSerializer.instance)["sc"]!!.jsonObject
        // A false flag encodes as bc 0.
        assertEquals(parse("""{"s":"09:30","wtm":45,"bc":0}"""), sc["d"]!!.jsonArray[0])
        // toString of a JsonElement gives its JSON text, so the numbers compare as the strings "1"
        // and "20".
        assertEquals(listOf("1", "20"), listOf(sc["m"].toString(), sc["p"].toString()))
    }

    @Test
    fun missingRequiredFieldFails() {
        // A status without its battery ("bt") is refused, naming the field
        val withoutBattery = STATUS.replace(""""bt":{"t":21.5,"v":19.6,"p":80,"nr":12,"c":"1","m":0},""", "")
        try {
            json.decodeFromString(ResponseSerializer, withoutBattery)
            throw AssertionError("decoded a status without its battery")
        } catch (e: MissingFieldException) {
            // missingFields holds serial names, so the JSON key "bt" appears rather than a
            // property name.
            assertTrue(e.message, "bt" in e.missingFields)
        }
    }

    /**
     * Parses expected values with a default Json, independent of the app's json configuration.
     */
    private fun parse(text: String) = Json.parseToJsonElement(text).jsonObject

    companion object {
        /** A paired mower as the server lists it, in Rome's time zone. */
        const val MOWER = """{"id":7,"product_id":1,"user_id":3,"serial_number":"SN-MOWER-1","mac_address":"02:00:00:00:00:01",
 "name":"Front lawn","setup_location":{"latitude":45.5,"longitude":9.2},"firmware_version":3.13,
 "firmware_auto_upgrade":true,"push_notifications":true,"push_notifications_level":"warning","time_zone":"Europe/Rome",
 "features":{"mqtt":true,"rain_delay":true,"lock":true,"multi_zone_zones":4,"wifi_pairing":"smartconfig"},
 "iot_registered":true,"mqtt_registered":true,"auto_schedule":false,
 "mqtt_topics":{"command_out":"mowers/SN-MOWER-1/commandOut","command_in":"mowers/SN-MOWER-1/commandIn"},
 "created_at":"2024-01-02 03:04:05","updated_at":"2024-01-02 03:04:05"}"""
    }
}
