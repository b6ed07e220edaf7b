/*
 * Pairs mowers end to end through MowerClient.pairMower against the StandIns cloud and
 * PairingDevice mowers. It checks the configurator each product selects, the registration each
 * path returns and the owner the cloud records afterwards. Every test runs through test, which
 * bounds it in time and closes the devices made by mower; loggedIn gives a started, logged-in
 * client. A pairing is driven in order: configure Wi-Fi (directly, over Bluetooth or as a race of
 * both), then register the registration that came back. Refusals are checked with fails, both for
 * bad registrations and for bad input.
 */
package app.mower.exceptions

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import app.api.ClientException
import app.errors.WeedManager
import app.mower.AppException
import app.mower.AppInfo
import app.mower.DeviceInfo
import app.mower.MowerClient
import app.storage.InternalStorage
import app.storage.SharedPreferencesStorage
import app.wifi.InvalidBssidException
import app.wifi.MissingBssidException
import app.wifi.MissingSsidException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonPrimitive
import org.joda.time.DateTimeZone
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothLeScanner
import stubs.servers.StandIns
import stubs.servers.mower.PairingDevice

/**
 * Adding a mower: Pairing as MowerClient.pairMower builds it, in the client that WeedManager builds with its
 * Wi-Fi configurators and Bluetooth scanner, against the cloud stand-in and a mower waiting to be paired
 * (Wi-Fi provisioning on loopback, Bluetooth over Robolectric's shadows). The main looper runs on its own
 * thread, as on a phone: the SmartLink configurator works on the main dispatcher.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class PairingTest {

    /**
     * Shared by all tests in the class: one StandIns started once, with two users who each have
     * password1.
     */
    companion object {
        lateinit var standIns: StandIns
        val cloud get() = standIns.cloud
        const val BSSID = "02:11:22:33:44:55"

        @BeforeClass @JvmStatic
        fun start() {
            standIns = StandIns(mqttPort = 0).start()
            cloud.addUser("owner@example.com", "password1")
            cloud.addUser("other@example.com", "password1")
        }

        @AfterClass @JvmStatic
        fun stop() = standIns.close()
    }

    private val context = RuntimeEnvironment.getApplication()
    private val devices = mutableListOf<PairingDevice>()

    /**
     * Each test gets a phone with Bluetooth LE, location permission and an enabled adapter, which
     * the Bluetooth tests rely on.
     */
    @Before
    fun phone() {
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    /**
     * Bounds each test to 60 seconds and closes every device that mower added, even when the test
     * fails, so no device is left open for the next test.
     */
    private fun test(block: suspend CoroutineScope.() -> Unit) = try {
        runBlocking { withTimeout(60_000, block) }
    } finally {
        devices.forEach { it.close() }
    }

    /**
     * Builds the client the way the app does through WeedManager, with fixed app and device
     * details, then starts it and logs in as the owner added in start.
     */
    private suspend fun loggedIn(): MowerClient = WeedManager(context,
        MowerClient.ServerConfig(cloud.endpoint, emptyList()), MowerClient.ClientConfig(cloud.clientId, cloud.clientSecret, "*"),
        AppInfo("tests", 1, "1"), DeviceInfo({ "phone-1" }, "phone", "model", "product", DateTimeZone.UTC, Locale.UK,
            DeviceInfo.OperatingSystem.ANDROID, "15"), SharedPreferencesStorage(context), InternalStorage(context),
    ).start().apply { login("owner@example.com", "password1") }

    /** A mower of [product] in the cloud's catalogue, and the device waiting to be paired. */
    private fun mower(serial: String, product: Int, mac: String = StandIns.macFor(serial).lowercase()): PairingDevice {
        // The mower is added to the cloud with its product before the device is made, so pairMower
        // can look it up by serial number.
        cloud.addMower(serial, mac, product)
        return PairingDevice(serial, mac).also { devices += it }
    }

    private fun owner(serial: String) = cloud.mowers.getValue(serial).userId

    /**
     * If block returns, fail throws an AssertionError, which is not an instance of expected and so
     * is rethrown; an exception of the wrong type is rethrown too.
     */
    private suspend fun fails(expected: Class<out Throwable>, block: suspend () -> Unit) {
        try {
            block()
            fail("expected ${expected.simpleName}")
        } catch (e: Throwable) {
            if (!expected.isInstance(e)) throw e
        }
    }

    @Test
    fun pairsOverWifiProvisioning() = test {
        val client = loggedIn()
        // Each product's features choose the configurator: ESP-Touch, SmartLink, the mower's UDP broadcast
        for ((serial, product) in listOf("SN-ESPTOUCH" to 1, "SN-SMARTLINK" to 4, "SN-UDP" to 5)) {
            val device = mower(serial, product)
            // Both configurators are pointed at this device's listener, so whichever one the
            // product selects reaches it.
            System.setProperty("esptouch.device", device.listen())
            System.setProperty("smartlink.device", device.listen())
            // Only product 5 broadcasts, on loopback, and for it the device records no networks.
            if (product == 5) device.broadcast(InetSocketAddress(InetAddress.getLoopbackAddress(), 56728))

            val pairing = client.pairMower(serial)
            assertTrue(pairing.hasWifiPairing)
            val registration = pairing.configureWifi("Garden", BSSID, "secret")
            // Over Wi-Fi provisioning the registration carries the MAC in upper case, though the
            // device was made with it in lower case.
            assertEquals(StandardRegistration(device.macAddress.uppercase()), registration)
            assertEquals(if (product == 5) emptyList() else listOf("Garden" to "secret"), device.networks)

            pairing.register(registration)
            assertEquals(cloud.user("owner@example.com")!!.id, owner(serial))
            // Registration both sets the owner in the cloud and makes the mower appear in the
            // client's list.
            assertTrue(client.listMowers().value.any { it.value.serialNumber == serial })
        }
    }

    @Test
    fun pairsOverBluetooth() = test {
        val client = loggedIn()
        val device = mower("SN-BLE", 3).apply { advertise() }
        val pairing = client.pairMower("SN-BLE")
        assertTrue(pairing.hasBluetoothPairing)

        val registration = pairing.configureWiFiUsingBluetooth(pairing.bluetoothScan().first(), "Garden", "secret")
        // Over Bluetooth the MAC comes back as the device has it, in lower case, with no change of
        // case.
        assertEquals(StandardRegistration(device.macAddress), registration)
        assertEquals(listOf("Garden" to "secret"), device.networks)
        // It was pinged as itself until it answered, then given the network
        assertEquals("SN-BLE", device.messages.first()["sn"]!!.jsonPrimitive.content)
        assertTrue("wifiCfg" in device.messages.last())

        pairing.register(registration)
        assertEquals(cloud.user("owner@example.com")!!.id, owner("SN-BLE"))
    }

    @Test
    fun firstToSucceedWinsTheRace() = test {
        val client = loggedIn()
        // Wi-Fi provisioning answers and no mower advertises: the Bluetooth scan stops once Wi-Fi has won
        val wifi = mower("SN-RACE-WIFI", 3)
        System.setProperty("esptouch.device", wifi.listen())
        assertEquals(StandardRegistration(wifi.macAddress.uppercase()),
            client.pairMower("SN-RACE-WIFI").configureWiFiRace("Garden", BSSID, "secret"))
        // An empty list of active scans on the shadowed scanner shows the Bluetooth side was
        // stopped after Wi-Fi won.
        val scanner = Shadow.extract<ShadowBluetoothLeScanner>(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        assertTrue(scanner.activeScans.isEmpty())

        // The mower ignores Wi-Fi provisioning and answers over Bluetooth: provisioning stops once Bluetooth has won
        val ble = mower("SN-RACE-BLE", 3).apply { answers = false; advertise() }
        System.setProperty("esptouch.device", ble.listen())
        assertEquals(StandardRegistration(ble.macAddress),
            client.pairMower("SN-RACE-BLE").configureWiFiRace("Garden", BSSID, "secret"))
        assertEquals(listOf("Garden" to "secret"), ble.networks)
        // The datagram count is read, then read again after 1.5 seconds; an unchanged count shows
        // provisioning stopped sending once Bluetooth won.
        val sent = ble.datagrams.get()
        Thread.sleep(1500)
        assertEquals(sent, ble.datagrams.get())
    }

    @Test
    fun registrationRefusals() = test {
        val client = loggedIn()
        // Three refusals: SN-TAKEN belongs to the other user, SN-OTHER-MAC is recorded with
        // another MAC, and SN-NO-MAC has none recorded.
        val taken = cloud.addMower("SN-TAKEN", "02:00:00:00:0b:01", 1, cloud.user("other@example.com"))
        cloud.addMower("SN-OTHER-MAC", "02:00:00:00:0b:02", 1)
        cloud.addMower("SN-NO-MAC", null, 1)
        suspend fun refused(serial: String, mac: String, expected: Class<out ClientException>) =
            fails(expected) { client.pairMower(serial).register(StandardRegistration(mac)) }

        refused("SN-TAKEN", taken.macAddress!!, MowerAlreadyRegistered::class.java)
        // The mower that answered is not the one whose serial number was given
        refused("SN-OTHER-MAC", "02:00:00:00:0B:03", MacMismatch::class.java)
        // 02:00:00:00:0B:02 is SN-OTHER-MAC's recorded 02:00:00:00:0b:02 in upper case, so the
        // clash is expected to be found whatever the case.
        refused("SN-NO-MAC", "02:00:00:00:0B:02", MacAlreadyRegistered::class.java)
        // The elvis makes this pass only when both refused mowers are still without an owner.
        assertNull(owner("SN-OTHER-MAC") ?: owner("SN-NO-MAC"))
        assertEquals(cloud.user("other@example.com")!!.id, owner("SN-TAKEN"))
    }

    @Test
    fun refusesBadInput() = test {
        val client = loggedIn()
        mower("SN-INPUT", 1)
        val pairing = client.pairMower("SN-INPUT")
        // Each of an empty SSID, an empty BSSID and a malformed BSSID is refused with its own
        // exception type.
        fails(MissingSsidException::class.java) { pairing.configureWifi("", BSSID, "secret") }
        fails(MissingBssidException::class.java) { pairing.configureWifi("Garden", "", "secret") }
        fails(InvalidBssidException::class.java) { pairing.configureWifi("Garden", "not an address", "secret") }
        // A mower that no Wi-Fi configurator serves, and a serial number that the cloud does not know
        mower("SN-CELLULAR", 2)
        val cellular = client.pairMower("SN-CELLULAR")
        // Product 2 selects no Wi-Fi configurator, so configureWifi is expected to be unsupported.
        assertFalse(cellular.hasWifiPairing)
        fails(UnsupportedOperationException::class.java) { cellular.configureWifi("Garden", BSSID, "secret") }
        // An unknown serial number fails at pairMower itself, before any configuration.
        fails(AppException::class.java) { client.pairMower("SN-UNKNOWN") }
    }
}
