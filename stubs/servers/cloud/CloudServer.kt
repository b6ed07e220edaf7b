// Stand-in for the mower cloud REST server that the app's actions (api/**/*Action.kt) call: users,
// OAuth tokens, mowers, products, countries, firmware and push registrations, kept in memory, on
// the JDK's HTTP server. Paths sit under [prefix]; requests and answers are JSON; errors carry the
// body {"message": …, "code": "<status>.<n>"} that app.api.ApiException.Companion.parse reads.
// HTTP methods: where one path serves several actions, each action is told apart by the method it
// sends (RequestExecutor's get/post/put/delete send GET/POST/PUT/DELETE): on product-items/{sn}
// GET reads (preview, ?status=1, ?gps_status=1), POST registers, PUT updates and DELETE unpairs.
// Elsewhere any method reaches the path's action, bar these pairs: oauth/token (DELETE logs out),
// users/me (PUT updates) and .../push-notifications (DELETE cancels).
package stubs.servers.cloud

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.servers.broker.CertificateAuthority

class CloudServer(
    private val ca: CertificateAuthority,
    private val host: String = "localhost",
    private val port: Int = 0,
    val prefix: String = "/api/v2/",
    val clientId: Int = 1,
    val clientSecret: String = "stand-in-secret",
    var tokenLifetime: Duration = Duration.ofHours(1),
    /** The MQTT endpoint that new users' data names (the broker's host). */
    var mqttEndpoint: String = host,
) : AutoCloseable {
    private val users = mutableListOf<User>()
    private val tokens = mutableListOf<Token>()
    private val counters = mutableMapOf<String, Int>()
    private val random = SecureRandom()
    private val created = Instant.now()
    private lateinit var server: HttpServer

    val countries = listOf(
        Country(1, "IT", "ITA", "380", "EUR", "+39", "Italy", "eu"),
        Country(2, "DE", "DEU", "276", "EUR", "+49", "Germany", "eu"),
        Country(3, "FR", "FRA", "250", "EUR", "+33", "France", "eu"),
        Country(4, "GB", "GBR", "826", "GBP", "+44", "United Kingdom", "eu"),
        Country(5, "US", "USA", "840", "USD", "+1", "United States", "us"),
    )
    val products = listOf(
        Product(1, "WM1", "Stand-in Wi-Fi mower", features(
            "mqtt" to true, "rain_delay" to true, "rain_delay_start" to 3.0, "lock" to true, "auto_lock" to 3.0,
            "one_time_scheduler" to 3.0, "multi_zone" to true, "wifi_pairing" to "smartconfig",
        ), mutableListOf(Firmware(1, 3.13, 1, created), Firmware(2, 3.20, 4, created))),
        Product(2, "CM1", "Stand-in cellular mower", features(
            "mqtt" to true, "rain_delay" to true, "lock" to true, "bluetooth_pairing" to true,
            "bluetooth_control" to 3.0, "digital_fence_settings" to 3.0,
        ), mutableListOf(Firmware(3, 3.13, 1, created))),
        // One product for each way of adding a mower to a Wi-Fi network
        Product(3, "WB1", "Stand-in Wi-Fi and Bluetooth mower", features(
            "mqtt" to true, "wifi_pairing" to "smartconfig", "bluetooth_pairing" to true), mutableListOf()),
        Product(4, "WM2", "Stand-in SmartLink mower", features("mqtt" to true, "wifi_pairing" to "smartlink"), mutableListOf()),
        Product(5, "WM3", "Stand-in UDP broadcast mower", features("mqtt" to true, "wifi_pairing" to "udp_broadcast"), mutableListOf()),
    )
    val mowers = linkedMapOf<String, Mower>()
    /** Registered phones and tablets by "{os}/{uuid}". */
    val devices = linkedMapOf<String, Device>()
    /** E-mail addresses that a password reset was sent to, in order. */
    val passwordResets = CopyOnWriteArrayList<String>()
    /** Called when `send-firmware-upgrade` accepted an upgrade. */
    var onFirmwareUpgrade: (Mower, Firmware) -> Unit = { _, _ -> }
    /** While set, every call is answered 503, as by a cloud that is down. */
    @Volatile var unavailable = false

    val endpoint: String get() = "http://$host:${server.address.port}"

    fun start(): CloudServer {
        server = HttpServer.create(InetSocketAddress(host, port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    override fun close() = server.stop(0)

    @Synchronized
    fun addUser(email: String, password: String, name: String = "Test", surname: String = "User",
                countryId: Int = 1, locale: String = "en"): User =
        User(nextId("user"), email, password, name, surname, countryId, locale, mqttEndpoint).also { users += it }

    @Synchronized
    fun addMower(serialNumber: String, macAddress: String?, productId: Int = 1, owner: User? = null,
                 commandIn: String = "mowers/$serialNumber/commandIn",
                 commandOut: String = "mowers/$serialNumber/commandOut"): Mower {
        val mower = Mower(nextId("mower"), serialNumber, products.first { it.id == productId }, commandIn, commandOut)
        mower.macAddress = macAddress
        if (owner != null) {
            mower.userId = owner.id
            mower.iotRegistered = true
            mower.mqttRegistered = true
            mower.settings["name"] = JsonPrimitive("Mower $serialNumber")
        }
        mowers[serialNumber] = mower
        return mower
    }

    @Synchronized fun user(email: String) = users.find { it.email.equals(email, ignoreCase = true) }

    /** Lets every token of [email] run out, as if its lifetime had passed (refresh tokens still work). */
    @Synchronized fun expireTokens(email: String) {
        val user = user(email) ?: return
        tokens.filter { it.userId == user.id }.forEach { it.expiresAt = Instant.now().minusSeconds(1) }
    }

    @Synchronized fun pushToken(uuid: String): String? = devices.values.find { it.uuid == uuid }?.pushToken

    /** A status that a mower published on the broker becomes that mower's last status. */
    @Synchronized fun recordStatus(topic: String, text: String) {
        val status = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
        val config = status["cfg"] as? JsonObject ?: return
        val serial = config["sn"]?.jsonPrimitive?.contentOrNull
        val firmware = (status["dat"] as? JsonObject)?.get("fw")?.jsonPrimitive?.doubleOrNull
        mowers.values.filter { it.commandOut == topic && (serial == null || serial == it.serialNumber) }.forEach {
            it.lastStatus = status to Instant.now()
            firmware?.let { version -> it.firmwareVersion = version }
        }
    }

    /** The last GPS status of a cellular mower (the app's StandaloneResponse), as the mower sent it. */
    @Synchronized fun setGpsStatus(serialNumber: String, payload: JsonObject) {
        mowers.getValue(serialNumber).lastGpsStatus = payload to Instant.now()
    }

    private fun nextId(kind: String) = counters.merge(kind, 1, Int::plus)!!

    private fun secret() = ByteArray(24).also(random::nextBytes).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private class Call(val method: String, val path: List<String>, val query: Map<String, String>,
                       val body: String, val authorization: String?)

    private class Reply(val status: Int, val body: JsonElement = JsonObject(emptyMap()))

    private class Refusal(val status: Int, message: String, number: Int) : Exception(message) {
        val reply = Reply(status, buildJsonObject { put("message", message); put("code", "$status.$number") })
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            if (unavailable) throw Refusal(503, "Service unavailable.", 1)
            val raw = exchange.requestURI.rawPath
            if (!raw.startsWith(prefix)) throw Refusal(404, "Not found.", 1)
            val path = raw.removePrefix(prefix).trim('/').split('/').map { URLDecoder.decode(it, Charsets.UTF_8) }
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
            }
            val body = exchange.requestBody.readBytes().decodeToString()
            route(Call(exchange.requestMethod, path, query, body, exchange.requestHeaders.getFirst("Authorization")))
        } catch (refusal: Refusal) {
            refusal.reply
        } catch (failure: RuntimeException) {
            Refusal(500, "The stand-in failed: $failure", 1).reply
        }
        val bytes = reply.body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    private fun route(call: Call): Reply {
        val path = call.path
        val method = call.method
        return when {
            path == listOf("oauth", "token") -> if (method == "DELETE") logout(call) else grant(call)
            path == listOf("users", "register") -> register(call)
            path == listOf("users", "password-reset") -> passwordReset(call)
            path == listOf("users", "me") ->
                if (method == "PUT") updateUser(call) else Reply(200, call.user().json())
            path == listOf("users", "certificate") -> certificate(call.user())
            path == listOf("countries") -> Reply(200, JsonArray(countries.map { it.json(created) }))
            path == listOf("products") -> Reply(200, JsonArray(products.map { it.json(created) }))
            path == listOf("product-items") -> call.user().let { user ->
                Reply(200, JsonArray(mowers.values.filter { it.userId == user.id }.map { it.json() }))
            }
            path[0] == "product-items" && path.size in 2..3 -> mowerRoute(call, path[1], path.getOrNull(2))
            path[0] == "mobile-devices" && path.size == 3 -> deviceInfo(call, path[1], path[2])
            path[0] == "mobile-devices" && path.size == 4 && path[3] == "push-notifications" ->
                pushNotifications(call, path[1], path[2])
            else -> throw Refusal(404, "Not found.", 1)
        }
    }

    private fun Call.token(): Token {
        val presented = authorization?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")
        return tokens.find { it.access == presented && it.expiresAt.isAfter(Instant.now()) }
            ?: throw Refusal(401, "Unauthenticated.", 3)
    }

    private fun Call.user(): User = token().let { token -> users.first { it.id == token.userId } }

    private fun Call.fields() = Fields(
        runCatching { Json.parseToJsonElement(body).jsonObject }.getOrElse { throw Refusal(422, "The body must be a JSON object.", 1) }
    )

    /** Reads request fields and collects the invalid ones; [done] refuses with 422 if there are any. */
    private class Fields(val body: JsonObject) {
        val invalid = mutableListOf<String>()

        private fun <T> read(key: String, required: Boolean, value: (JsonPrimitive) -> T?, check: (T) -> Boolean): T? {
            val element = body[key]
            if (element == null || element is JsonNull) {
                if (required) invalid += key
                return null
            }
            return (element as? JsonPrimitive)?.let(value)?.takeIf(check) ?: null.also { invalid += key }
        }

        fun text(key: String, required: Boolean = true, check: (String) -> Boolean = { it.isNotBlank() }) =
            read(key, required, { it.takeIf { it.isString }?.content }, check)

        fun number(key: String, required: Boolean = true, check: (Double) -> Boolean = { true }) =
            read(key, required, { it.takeIf { !it.isString }?.doubleOrNull }, check)

        /** true/false, or 1/0 as the app sends flags. */
        fun flag(key: String, required: Boolean = false) = read(key, required, {
            it.booleanOrNull ?: it.takeIf { !it.isString }?.intOrNull?.takeIf { n -> n == 0 || n == 1 }?.let { n -> n == 1 }
        }, { true })

        fun obj(key: String, required: Boolean = true): JsonObject? = when (val element = body[key]) {
            is JsonObject -> element
            null, is JsonNull -> null.also { if (required) invalid += key }
            else -> null.also { invalid += key }
        }

        fun done() {
            if (invalid.isNotEmpty()) throw Refusal(422, "The given data was invalid: ${invalid.joinToString()}.", 1)
        }
    }

    private fun grant(call: Call): Reply {
        val fields = call.fields()
        val body = fields.body
        if (body["client_id"]?.jsonPrimitive?.intOrNull != clientId || fields.text("client_secret") != clientSecret) {
            throw Refusal(401, "Client authentication failed.", 2)
        }
        val user = when (fields.text("grant_type")) {
            "password" -> user(fields.text("username").orEmpty())?.takeIf { it.password == fields.text("password") }
                ?: throw Refusal(401, "The user credentials were incorrect.", 1)
            "refresh_token" -> tokens.find { it.refresh == fields.text("refresh_token") }
                ?.also { tokens.remove(it) }?.let { old -> users.first { it.id == old.userId } }
                ?: throw Refusal(401, "The refresh token is invalid.", 4)
            else -> throw Refusal(400, "The authorization grant type is not supported.", 1)
        }
        val token = Token(secret(), secret(), user.id, Instant.now().plus(tokenLifetime))
        tokens += token
        return Reply(200, token.json(Instant.now()))
    }

    private fun logout(call: Call): Reply {
        tokens.remove(call.token())
        return Reply(200)
    }

    private fun register(call: Call): Reply {
        val fields = call.fields()
        val name = fields.text("name")
        val surname = fields.text("surname")
        val email = fields.text("email") { it.matches(EMAIL) }
        val countryId = fields.number("country_id") { id -> countries.any { it.id.toDouble() == id } }
        val password = fields.text("password") { it.length >= 8 }
        val locale = fields.text("locale")
        fields.done()
        if (user(email!!) != null) throw Refusal(409, "The email has already been taken.", 1)
        return Reply(201, addUser(email, password!!, name!!, surname!!, countryId!!.toInt(), locale!!).json())
    }

    private fun passwordReset(call: Call): Reply {
        val email = call.query["email"]?.takeIf { it.matches(EMAIL) }
            ?: throw Refusal(422, "The given data was invalid: email.", 1)
        // The address is only appended to passwordResets for a test to read; no e-mail is sent,
        // even though the reply says a reset link was e-mailed.
        user(email) ?: throw Refusal(404, "We can't find a user with that email address.", 1)
        passwordResets += email
        return Reply(200, buildJsonObject { put("message", "We have emailed your password reset link.") })
    }

    private fun updateUser(call: Call): Reply {
        val user = call.user()
        val fields = call.fields()
        val name = fields.text("name", false)
        val surname = fields.text("surname", false)
        val email = fields.text("email", false) { it.matches(EMAIL) }
        val current = fields.text("current_password", false) { true }
        val password = fields.text("password", false) { it.length >= 8 }
        val flags = CONSENTS.associateWith { fields.flag(it) }
        fields.done()
        if (password != null && current != user.password) throw Refusal(422, "The current password is incorrect.", 2)
        if (email != null && users.any { it !== user && it.email.equals(email, ignoreCase = true) }) {
            throw Refusal(409, "The email has already been taken.", 1)
        }
        name?.let { user.name = it }
        surname?.let { user.surname = it }
        email?.let { user.email = it }
        password?.let { user.password = it }
        flags["push_notifications"]?.let { user.pushNotifications = it }
        flags["terms_of_use_agreed"]?.let { user.termsOfUseAgreed = it }
        flags["advertising_consent"]?.let { user.advertisingConsent = it }
        flags["marketing_consent"]?.let { user.marketingConsent = it }
        flags["profiling_consent"]?.let { user.profilingConsent = it }
        user.updatedAt = Instant.now()
        return Reply(200, user.json())
    }

    private fun certificate(user: User): Reply {
        val certificate = user.certificate ?: Certificate(
            nextId("certificate"), Base64.getEncoder().encodeToString(ca.pkcs12(ca.issue("user-${user.id}")))
        ).also { user.certificate = it }
        return Reply(200, certificate.json())
    }

    private fun mowerRoute(call: Call, serialNumber: String, action: String?): Reply {
        val user = call.user()
        val mower = mowers[serialNumber]
        val known = mower ?: throw Refusal(404, "Mower not found.", 1)
        val owned = mower.takeIf { it.userId == user.id }
        fun owned() = owned ?: throw Refusal(404, "Mower not found.", 1)
        return when (action) {
            null -> when (call.method) {
                "GET" -> when {
                    call.query["status"] == "1" -> lastStatus("last_status", owned().lastStatus)
                    call.query["gps_status"] == "1" -> lastStatus("last_gps_status", owned().lastGpsStatus)
                    else -> Reply(200, known.preview())
                }
                "POST" -> registerMower(user, known, call, "wifi")
                "PUT" -> updateMower(owned(), call)
                "DELETE" -> owned().let {
                    it.userId = null
                    it.iotRegistered = false
                    it.mqttRegistered = false
                    Reply(200)
                }
                else -> throw Refusal(405, "Method not allowed.", 1)
            }
            "bluetooth", "sim" -> registerMower(user, known, call, action)
            "latest-firmware" -> owned().product.firmware.maxByOrNull { it.version }?.let { Reply(200, it.json()) }
                ?: throw Refusal(404, "No firmware for this mower.", 2)
            "send-firmware-upgrade" -> upgradeFirmware(owned(), call)
            "status" -> uploadStatus(owned(), call)
            else -> throw Refusal(404, "Not found.", 1)
        }
    }

    private fun lastStatus(key: String, status: Pair<JsonObject, Instant>?): Reply {
        val (payload, time) = status ?: throw Refusal(404, "The mower has sent no status yet.", 3)
        return Reply(200, buildJsonObject {
            put(key, buildJsonObject { put("payload", payload); put("timestamp", time.wire()) })
        })
    }

    private fun registerMower(user: User, mower: Mower, call: Call, kind: String): Reply {
        val fields = call.fields()
        val mac = if (kind == "sim") null else fields.text("mac_address") { it.matches(MAC) }
        val iccid = if (kind == "sim") fields.text("iccid") { it.matches(Regex("[0-9]{18,22}")) } else null
        val latitude = fields.number("latitude", false) { it in -90.0..90.0 }
        val longitude = fields.number("longitude", false) { it in -180.0..180.0 }
        fields.done()
        // Refusals: 409 with the codes that app.mower.exceptions.Pairing.register tells apart
        if (mower.userId != null && mower.userId != user.id) {
            throw Refusal(409, "The mower is registered to another account.", 1)
        }
        if (mac != null && mowers.values.any { it !== mower && it.macAddress.equals(mac, ignoreCase = true) }) {
            throw Refusal(409, "The MAC address belongs to another mower.", 3)
        }
        if (mac != null && mower.macAddress != null && !mower.macAddress.equals(mac, ignoreCase = true)) {
            throw Refusal(409, "The MAC address does not match the mower.", 4)
        }
        if (iccid != null && mower.sim != null && mower.sim?.iccid != iccid) {
            throw Refusal(409, "Another SIM is registered to the mower.", 6)
        }
        if (iccid != null && mowers.values.any { it !== mower && it.sim?.iccid == iccid }) {
            throw Refusal(409, "The SIM is registered to another mower.", 7)
        }
        mower.userId = user.id
        mac?.let { mower.macAddress = it }
        if (latitude != null && longitude != null) mower.settings["setup_location"] = location(latitude, longitude)
        when (kind) {
            "wifi" -> { mower.iotRegistered = true; mower.mqttRegistered = true }
            "bluetooth" -> { mower.iotRegistered = false; mower.mqttRegistered = false }
            "sim" -> { mower.sim = Sim(nextId("sim"), iccid!!); mower.mqttRegistered = true }
        }
        mower.updatedAt = Instant.now()
        return Reply(200, mower.json())
    }

    private fun updateMower(mower: Mower, call: Call): Reply {
        val fields = call.fields()
        val updates = linkedMapOf<String, JsonElement>()
        fields.text("name", false)?.let { updates["name"] = JsonPrimitive(it) }
        val latitude = fields.number("latitude", false) { it in -90.0..90.0 }
        val longitude = fields.number("longitude", false) { it in -180.0..180.0 }
        if ((latitude == null) != (longitude == null)) fields.invalid += "setup_location"
        if (latitude != null && longitude != null) updates["setup_location"] = location(latitude, longitude)
        for (key in listOf("lawn_size", "lawn_perimeter")) fields.number(key, false) { it >= 0 }?.let { updates[key] = JsonPrimitive(it) }
        for (key in listOf("firmware_auto_upgrade", "auto_schedule", "push_notifications")) {
            fields.flag(key)?.let { updates[key] = JsonPrimitive(it) }
        }
        fields.text("push_notifications_level", false) { it == "notice" || it == "warning" }
            ?.let { updates["push_notifications_level"] = JsonPrimitive(it) }
        fields.obj("auto_schedule_settings", false)?.let { updates["auto_schedule_settings"] = it }
        fields.done()
        mower.settings.putAll(updates)
        mower.updatedAt = Instant.now()
        return Reply(200, mower.json())
    }

    private fun upgradeFirmware(mower: Mower, call: Call): Reply {
        val fields = call.fields()
        val id = fields.number("firmware_id")
        val force = fields.flag("force") ?: false
        fields.done()
        val firmware = mower.product.firmware.find { it.id.toDouble() == id }
            ?: throw Refusal(422, "The given data was invalid: firmware_id.", 1)
        if (!force && (mower.firmwareVersion ?: 0.0) >= firmware.version) {
            throw Refusal(409, "The mower already runs this firmware or a newer one.", 4)
        }
        // The new version is recorded at once, and no mower is asked to install it; a test that
        // needs the mower's side of the upgrade hooks onFirmwareUpgrade.
        mower.firmwareVersion = firmware.version
        onFirmwareUpgrade(mower, firmware)
        return Reply(200, mower.json())
    }

    private fun uploadStatus(mower: Mower, call: Call): Reply {
        val fields = call.fields()
        // The type is checked but its value is then dropped, so a status is stored the same way
        // for bluetooth, mqtt and none.
        fields.text("type") { it in setOf("bluetooth", "mqtt", "none") }
        val status = fields.obj("status")
        val config = status?.get("cfg") as? JsonObject
        val serial = config?.get("sn")?.jsonPrimitive?.contentOrNull
        if (status != null && (config == null || status["dat"] !is JsonObject || serial != null && serial != mower.serialNumber)) {
            fields.invalid += "status"
        }
        fields.done()
        mower.lastStatus = status!! to Instant.now()
        return Reply(201)
    }

    private fun deviceInfo(call: Call, os: String, uuid: String): Reply {
        val user = call.user()
        val fields = call.fields()
        val info = listOf("device_info", "app_info", "locale").associateWith { fields.text(it) }
        fields.done()
        val existing = devices["$os/$uuid"]
        val device = existing ?: Device(os, uuid, user.id).also { devices["$os/$uuid"] = it }
        device.userId = user.id
        device.info = JsonObject(info.mapValues { JsonPrimitive(it.value) })
        return Reply(if (existing == null) 201 else 200)
    }

    private fun pushNotifications(call: Call, os: String, uuid: String): Reply {
        val user = call.user()
        val device = devices["$os/$uuid"]
        if (call.method == "DELETE") {
            // Cancelling is idempotent: a device with no registration has nothing left to cancel
            device?.pushToken = null
            return Reply(200)
        }
        val fields = call.fields()
        val token = fields.text("token")
        fields.done()
        val registered = device ?: Device(os, uuid, user.id).also { devices["$os/$uuid"] = it }
        val created = registered.pushToken == null
        registered.userId = user.id
        registered.pushToken = token
        return Reply(if (created) 201 else 200)
    }

    private fun location(latitude: Double, longitude: Double) =
        buildJsonObject { put("latitude", latitude); put("longitude", longitude) }

    private companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        val MAC = Regex("([0-9A-Fa-f]{2}[:-]?){5}[0-9A-Fa-f]{2}")
        val CONSENTS = listOf("push_notifications", "terms_of_use_agreed", "advertising_consent", "marketing_consent", "profiling_consent")

        fun features(vararg pairs: Pair<String, Any>) = JsonObject(pairs.associate { (key, value) ->
            key to when (value) {
                is Boolean -> JsonPrimitive(value)
                is Number -> JsonPrimitive(value)
                else -> JsonPrimitive(value.toString())
            }
        })
    }
}
