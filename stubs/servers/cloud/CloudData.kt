// Records of the mower cloud server stand-in (CloudServer.kt), kept in memory, and the JSON that
// the app's models read from them (field names from the models' serializers: Token, api.mowers.*,
// com.ixrera.weed.api.mowers.Mower, app.mower.Country, app.mower.Firmware).
package stubs.servers.cloud

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private val timestamps = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC)

/** The app's InstantSerializer format: "yyyy-MM-dd HH:mm:ss" in UTC. */
fun Instant.wire(): String = timestamps.format(this)

class User(
    val id: Int, var email: String, var password: String, var name: String, var surname: String,
    var countryId: Int, var locale: String, var mqttEndpoint: String,
) {
    var pushNotifications = true
    var termsOfUseAgreed = true
    var advertisingConsent = false
    /** null: not expressed yet */
    var marketingConsent: Boolean? = false
    var profilingConsent: Boolean? = false
    var certificate: Certificate? = null
    val createdAt: Instant = Instant.now()
    var updatedAt: Instant = createdAt

    fun json() = buildJsonObject {
        put("id", id)
        put("email", email)
        put("name", name)
        put("surname", surname)
        put("type", "customer")
        put("locale", locale)
        put("active", true)
        put("photo_url", null as String?)
        put("push_notifications", pushNotifications)
        put("terms_of_use_agreed", termsOfUseAgreed)
        put("advertising_consent", advertisingConsent)
        put("marketing_consent", marketingConsent)
        put("profiling_consent", profilingConsent)
        put("country_id", countryId)
        put("mqtt_endpoint", mqttEndpoint)
        put("time_zone", null as String?)
        put("created_at", createdAt.wire())
        put("updated_at", updatedAt.wire())
    }
}

/** A PKCS12 client certificate, base64, with an empty password. */
class Certificate(val id: Int, val pkcs12: String) {
    val createdAt: Instant = Instant.now()

    fun json() = buildJsonObject {
        put("id", id)
        put("pkcs12", pkcs12)
        put("active", true)
        put("created_at", createdAt.wire())
        put("updated_at", createdAt.wire())
    }
}

class Token(val access: String, val refresh: String, val userId: Int, var expiresAt: Instant) {
    fun json(now: Instant) = buildJsonObject {
        put("token_type", "Bearer")
        put("expires_in", maxOf(0, expiresAt.epochSecond - now.epochSecond))
        put("access_token", access)
        put("refresh_token", refresh)
    }
}

class Country(val id: Int, val iso2: String, val iso3: String, val numeric: String, val currency: String,
              val callingCode: String, val name: String, val region: String?) {
    fun json(created: Instant) = buildJsonObject {
        put("id", id)
        put("iso2", iso2)
        put("iso3", iso3)
        put("ison", numeric)
        put("currency", currency)
        put("calling_code", callingCode)
        put("enabled", true)
        put("translations", buildJsonArray {
            add(buildJsonObject { put("id", id); put("country_id", id); put("locale", "en"); put("name", name) })
        })
        put("region", region)
        put("created_at", created.wire())
        put("updated_at", created.wire())
    }
}

class Firmware(val id: Int, val version: Double, val build: Int, val released: Instant) {
    fun json() = buildJsonObject {
        put("id", id)
        put("version", version)
        put("build_number", build)
        put("description", "%.2f.%d".format(java.util.Locale.ROOT, version, build))
        put("description_with_type", "Firmware %.2f".format(java.util.Locale.ROOT, version))
        put("firmware_type", "main")
        put("release_date", released.wire())
    }
}

/** [features] is the mowers' capability object (api.mowers.Features keys). */
class Product(val id: Int, val code: String, val name: String, val features: JsonObject,
              val firmware: MutableList<Firmware>) {
    /** The longest weekly schedule that the app may set, in minutes. */
    var maximumWeeklyScheduledTime = 7 * 24 * 60

    fun json(created: Instant) = buildJsonObject {
        put("id", id)
        put("code", code)
        put("default_name", name)
        put("wire_speed", 0.3)
        put("features", buildJsonObject { put("chassis", "small"); put("display_type", "lcd"); put("input_type", "keypad") })
        put("accessories", buildJsonArray {})
        put("onboard_accessories", buildJsonArray {})
        put("maximum_weekly_scheduled_time", maximumWeeklyScheduledTime)
        put("created_at", created.wire())
        put("updated_at", created.wire())
    }
}

class Sim(val id: Int, val iccid: String) {
    val createdAt: Instant = Instant.now()

    fun json() = buildJsonObject {
        put("id", id)
        put("iccid", iccid)
        // These values are fixed: a SIM here stays pending provision with no contract dates, and
        // nothing advances it.
        put("sim_status", "pending_provision")
        put("pending_activation", true)
        put("contract_starts_at", null as String?)
        put("contract_ends_at", null as String?)
        put("created_at", createdAt.wire())
        put("updated_at", createdAt.wire())
    }
}

/** A mower as the cloud knows it: in the catalogue from the factory, paired when [userId] is set. */
class Mower(val id: Int, val serialNumber: String, val product: Product, val commandIn: String, val commandOut: String) {
    var userId: Int? = null
    var macAddress: String? = null
    var firmwareVersion: Double? = product.firmware.firstOrNull()?.version
    var timeZone = "UTC"
    var iotRegistered = false
    var mqttRegistered = false
    var sim: Sim? = null
    /** Settings the app sets, by wire key (name, setup_location, push_notifications, lawn_size, ...). */
    val settings = linkedMapOf<String, JsonElement>(
        "name" to JsonNull, "setup_location" to JsonNull,
        "firmware_auto_upgrade" to JsonPrimitive(true),
        "push_notifications" to JsonPrimitive(true),
        "push_notifications_level" to JsonPrimitive("warning"),
    )
    var lastStatus: Pair<JsonObject, Instant>? = null
    var lastGpsStatus: Pair<JsonObject, Instant>? = null
    val createdAt: Instant = Instant.now()
    var updatedAt: Instant = createdAt

    fun preview() = buildJsonObject {
        put("id", id)
        put("product_id", product.id)
        put("features", product.features)
    }

    fun json() = buildJsonObject {
        put("id", id)
        put("product_id", product.id)
        put("user_id", userId)
        put("serial_number", serialNumber)
        put("mac_address", macAddress)
        put("firmware_version", firmwareVersion)
        put("time_zone", timeZone)
        put("features", product.features)
        put("iot_registered", iotRegistered)
        put("mqtt_registered", mqttRegistered)
        put("app_settings", sim?.let { buildJsonObject { put("cellular_setup_completed", false) } } ?: JsonNull)
        put("mqtt_topics", buildJsonObject { put("command_out", commandOut); put("command_in", commandIn) })
        put("sim", sim?.json() ?: JsonNull)
        settings.forEach { (key, value) -> put(key, value) }
        put("created_at", createdAt.wire())
        put("updated_at", updatedAt.wire())
    }
}

/** A phone or tablet of the app: what `mobile-devices/{os}/{uuid}` stored. */
class Device(val os: String, val uuid: String, var userId: Int) {
    var info: JsonObject? = null
    var pushToken: String? = null
}
