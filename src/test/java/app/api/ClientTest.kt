package app.api

import api.auth.BodyApiError
import api.auth.DefaultApiError
import api.auth.Token
import api.auth.ValidationApiError
import api.mowers.Mower
import app.command.ConnectionType
import app.command.payloads.STANDALONE
import app.command.payloads.STATUS
import app.command.payloads.StatusResponse
import app.flow.json
import app.mower.AppInfo
import app.mower.DeviceInfo
import app.mower.Location2
import app.mower.MowerClient
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.util.Base64
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.joda.time.DateTimeZone
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.servers.StandIns

/**
 * The REST client as MowerClient.Builder builds it, against the cloud stand-in. Robolectric, as the
 * app runs it: in a plain JVM, coroutines would initialize android.os.Build from android-all and
 * break the Robolectric tests that follow. The stand-ins start first, so that TLS trusts their CA.
 */
@RunWith(RobolectricTestRunner::class)
class ClientTest {

    companion object {
        lateinit var standIns: StandIns
        /**
         * A getter, so it reads standIns only after start has assigned it.
         */
        val cloud get() = standIns.cloud

        @BeforeClass @JvmStatic
        fun start() {
            standIns = StandIns(mqttPort = 0).start()
        }

        @AfterClass @JvmStatic
        fun stop() = standIns.close()
    }

    /**
     * The uuid supplier returns device-1, which the device test later finds under
     * android/device-1.
     */
    private val device = DeviceInfo({ "device-1" }, "device", "model", "product", DateTimeZone.UTC, Locale.UK,
        DeviceInfo.OperatingSystem.ANDROID, "15")

    // As MowerClient.Builder joins it: shared Json, the server and client settings, app and device
    private fun client(): Client = Client.Builder()
        .json(json)
        .endpoint(cloud.endpoint)
        .hashes(emptyList())
        .config(MowerClient.ClientConfig(cloud.clientId, cloud.clientSecret, "*"))
        .clientInfo(AppInfo("tests", 1, "1"))
        .deviceInfo(device)
        .build()

    /**
     * Adds the user only if absent, so repeated calls with one email log in with the existing
     * password.
     */
    private suspend fun loggedIn(email: String, password: String = "password1"): Client {
        if (cloud.user(email) == null) cloud.addUser(email, password)
        val client = client()
        // The login token is handed to withToken, and the client that returns is what callers use.
        return client.withToken(client.loginAction().username(email).password(password).login())
    }

    /**
     * fail throws AssertionError, which this catch does not take, so a call that succeeds fails
     * the test. A different ApiException subclass fails on the class check instead.
     */
    private suspend fun assertFails(expected: Class<out ApiException>, code: Int?, block: suspend () -> Unit) {
        try {
            block()
            fail("expected ${expected.simpleName}")
        } catch (e: ApiException) {
            assertEquals(expected, e.javaClass)
            // The code is compared as well, so an expected null and an expected number are
            // distinct.
            assertEquals(code, e.code)
        }
    }

    @Test
    fun account() = runBlocking {
        val client = client()
        // register returns the created user, whose name is checked.
        assertEquals("Ada", client.registerAction().setName("Ada").setSurname("Lovelace").setEmail("ada@example.com")
            .setCountryId(2).setPassword("password1").setLocale("en").register().name)
        client.withToken(client.loginAction().username("ada@example.com").password("password1").login())
        assertTrue(client.isLoggedIn)
        val user = client.getUser()
        assertEquals(listOf("ada@example.com", "Lovelace", 2), listOf(user.email, user.surname, user.countryId))

        // Four separate updates change the names, email, password and consents, and one getUser
        // checks them together.
        client.updateUser().setName("Augusta").setSurname("King").run()
        client.updateUser().setEmail("augusta@example.com").run()
        client.updateUser().setCurrentPassword("password1").setPassword("password2").run()
        client.updateUser().setTermsOfUseAgreed(true).setMarketingConsent(true).setProfilingConsent(false).run()
        val updated = client.getUser()
        assertEquals(listOf("Augusta", "King", "augusta@example.com"), listOf(updated.name, updated.surname, updated.email))
        assertEquals(listOf(true, true, false), listOf(updated.termsOfUseAgreed, updated.marketingConsent, updated.profilingConsent))

        client.resetEmail().setEmail("augusta@example.com").sendResetEmail()
        assertEquals("augusta@example.com", cloud.passwordResets.last())

        client.logout()
        // After logout the same client fails with ValidationApiError and no code, the same mapping
        // that errorMappings shows for 401.
        assertFails(ValidationApiError::class.java, null) { client.getUser() }
        // The new password logs in, the old one no longer
        assertNotNull(client().loginAction().username("augusta@example.com").password("password2").login())
        // The old password is now refused as DefaultApiError.
        assertFails(DefaultApiError::class.java, null) {
            client().loginAction().username("augusta@example.com").password("password1").login()
        }
    }

    @Test
    fun expiredTokenIsRefreshedAndRetried() = runBlocking {
        val client = loggedIn("refresh@example.com")
        val tokens = mutableListOf<Token?>()
        // Records every token change the client reports.
        client.onTokenChanged { tokens += it }
        cloud.expireTokens("refresh@example.com")
        // The first call after expiry refreshes the token and succeeds, which records exactly one
        // change. The second call reuses that token, so the count stays at 1.
        assertEquals("refresh@example.com", client.getUser().email)
        assertEquals(1, tokens.size)
        assertEquals("refresh@example.com", client.getUser().email)
        assertEquals(1, tokens.size)
    }

    @Test
    fun certificateAndCatalogue() = runBlocking {
        val client = loggedIn("catalogue@example.com")
        // The certificate arrives as base64 PKCS#12 and is loaded with an empty password; its
        // first alias must be a key entry.
        val pkcs12 = Base64.getDecoder().decode(client.getCertificate()!!.pkcs12)
        val store = KeyStore.getInstance("PKCS12").apply { load(ByteArrayInputStream(pkcs12), CharArray(0)) }
        assertTrue(store.isKeyEntry(store.aliases().nextElement()))

        assertEquals(cloud.countries.map { it.iso2 }, client.countries().map { it.iso2 })
        assertEquals(cloud.products.map { it.code }, client.products().map { it.code })
    }

    @Test
    fun mower() = runBlocking {
        val client = loggedIn("mower@example.com")
        // Assigned to this user, so listMowers returns exactly this mower.
        cloud.addMower("SN-MOWER-1", "02:00:00:00:00:01", 1, cloud.user("mower@example.com"))
        val mower: Mower = client.listMowers().run().single()
        assertEquals("SN-MOWER-1", mower.serialNumber)
        assertEquals(1, client.mowerPreview().withSerialNumber("SN-MOWER-1").run()!!.productId)
        // An unknown serial number gives null rather than an exception.
        assertNull(client.mowerPreview().withSerialNumber("SN-UNKNOWN").run())

        val status = json.decodeFromString(StatusResponse.Serializer.INSTANCE, STATUS)
        // The STATUS fixture is uploaded as if received over MQTT. The read-back keeps its data
        // and gains a time.
        client.uploadStatus().setMedium(ConnectionType.MQTT).setStatus(status).run()
        val last = client.mowerStatus().withMower(mower).run()!!
        assertEquals(status.data, last.data)
        assertNotNull(last.time)
        cloud.setGpsStatus("SN-MOWER-1", Json.parseToJsonElement(STANDALONE).jsonObject)
        assertEquals("02:00:00:00:00:01", client.getStatusStandalone().mower(mower).run()!!.data.macAddress)

        val firmware = client.lastFirmware().mower(mower).run()!!
        assertEquals(3.20, firmware.version, 0.0)
        client.updateFirmware().setMower(mower).setFirmware(firmware).setForceUpdate(false).run()
        assertEquals(3.20, cloud.mowers.getValue("SN-MOWER-1").firmwareVersion!!, 0.0)

        client.updateMower().setMower(mower).setName("Front lawn").setLatitude(45.0).setLongitude(9.0)
            .setLawnSize(300.0).setFirmwareAutoUpgrade(false).setPushNotificationsLevel(Mower.PushNotificationsLevel.NOTICE).run()
        val updated = client.listMowers().run().single()
        assertEquals(listOf("Front lawn", 45.0, 300.0, false, Mower.PushNotificationsLevel.NOTICE),
            listOf(updated.name, updated.setupLocation!!.latitude, updated.lawnSize, updated.firmwareAutoUpgrade, updated.pushNotificationsLevel))

        // After unpairing, the user has no mowers left.
        client.unpairMower().setMower(mower).run()
        assertTrue(client.listMowers().run().isEmpty())
    }

    @Test
    fun registerMowers() = runBlocking {
        val client = loggedIn("pairing@example.com")
        // Three unassigned mowers, one for each pairing route. The cellular one has no MAC address
        // and is named by its ICCID.
        cloud.addMower("SN-WIFI", "02:00:00:00:00:02", 1)
        cloud.addMower("SN-BLE", "02:00:00:00:00:03", 2)
        cloud.addMower("SN-SIM", null, 2)
        val here = Location2(45.5, 9.2)
        client.registerMower().setSerialNumber("SN-WIFI").setMacAddress("02:00:00:00:00:02").setLocation(here).run()
        // The Bluetooth route is given a null location.
        client.registerBluetoothMower().setSerialNumber("SN-BLE").setMacAddress("02:00:00:00:00:03").setLocation(null).run()
        client.registerCellularMower().setSerialNumber("SN-SIM").setIccid("8939000000000000001").setLocation(here).run()
        val mowers = client.listMowers().run().associateBy { it.serialNumber }
        assertEquals(setOf("SN-WIFI", "SN-BLE", "SN-SIM"), mowers.keys)
        assertEquals(9.2, mowers.getValue("SN-WIFI").setupLocation!!.longitude, 0.0)
        // Wi-Fi registration leaves the mower MQTT-registered, and Bluetooth registration does
        // not.
        assertTrue(mowers.getValue("SN-WIFI").mqttRegistered)
        assertFalse(mowers.getValue("SN-BLE").mqttRegistered)
        assertEquals("8939000000000000001", mowers.getValue("SN-SIM").sim!!.iccid)
    }

    @Test
    fun deviceRegistrations() = runBlocking {
        val client = loggedIn("device@example.com")
        client.updateInfo().setSystem(device.system).setUuid(device.uuid())
            .setDeviceInfo(json.encodeToString(DeviceInfo.serializer(), device))
            .setAppInfo(json.encodeToString(AppInfo.serializer(), AppInfo("tests", 1, "1"))).setLocale("en").run()
        assertNotNull(cloud.devices["android/device-1"]!!.info)
        client.registerPushNotifications().setSystem(device.system).setUuid(device.uuid()).setToken("push-1").run()
        assertEquals("push-1", cloud.pushToken("device-1"))
        // Cancelling clears the token, so pushToken reads null.
        client.cancelPushNotifications().setSystem(device.system).setUuid(device.uuid()).run()
        assertNull(cloud.pushToken("device-1"))
    }

    @Test
    fun errorMappings() = runBlocking {
        val client = loggedIn("errors@example.com")
        cloud.addUser("other@example.com", "password1")
        // 401: a token that the server does not know and cannot refresh
        assertFails(ValidationApiError::class.java, null) {
            client().withToken(Token("Bearer", 3600, "unknown", "unknown")).getUser()
        }
        // 409: a taken e-mail address and another account's mower
        assertFails(BodyApiError::class.java, 1) {
            client().registerAction().setName("A").setSurname("B").setEmail("other@example.com")
                .setCountryId(1).setPassword("password1").setLocale("en").register()
        }
        // The mower belongs to the other user, so registering it from this account maps to
        // ClientException with code 1.
        cloud.addMower("SN-TAKEN", "02:00:00:00:00:04", 1, cloud.user("other@example.com"))
        assertFails(ClientException::class.java, 1) {
            client.registerMower().setSerialNumber("SN-TAKEN").setMacAddress("02:00:00:00:00:04").run()
        }
        // 404: an unknown serial number
        val unknown = json.decodeFromString(Mower.MowerSerializer.INSTANCE, cloud.addMower("SN-GONE", null).json().toString())
        cloud.mowers.remove("SN-GONE")
        assertFails(ServerException::class.java, 1) { client.unpairMower().setMower(unknown).run() }
        // 422: invalid fields
        assertFails(ServerException::class.java, 1) { client.updateUser().setEmail("not an address").run() }
        // The same exception class as the invalid email, told apart only by its code.
        assertFails(ServerException::class.java, 2) {
            client.updateUser().setCurrentPassword("wrong").setPassword("password3").run()
        }
    }
}
