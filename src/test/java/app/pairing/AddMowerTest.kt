package app.pairing

import android.Manifest
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.auth.ui.LoginFragment
import app.settings.MowerStatusFragment
import com.caldetro.landxcape.R
import com.caldetro.landxcape.features.MainActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.karumi.dexter.DexterActivity
import java.time.Duration
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWifiInfo
import stubs.servers.StandIns
import stubs.servers.mower.PairingDevice
import com.caldetro.landxcape.startStandInsForApp

/**
 * Adding a mower from MainActivity as a user does it: a new user logs in and is asked for a mower, scans
 * its serial number or types it, gives the Wi-Fi network, pairs and names it. Against the stand-ins: the
 * cloud, the broker, and a mower waiting to be paired (Wi-Fi provisioning on loopback, Bluetooth LE over
 * Robolectric's shadows); the system's permission prompt is Dexter's activity, answered through the shadows.
 */
@RunWith(RobolectricTestRunner::class)
class AddMowerTest {
    companion object {
        lateinit var standIns: StandIns
        const val BSSID = "02:11:22:33:44:55"

        @BeforeClass @JvmStatic
        fun start() {
            standIns = startStandInsForApp()
        }

        @AfterClass @JvmStatic
        fun stop() = standIns.close()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val devices = mutableListOf<PairingDevice>()
    private lateinit var activity: MainActivity
    private val screen: Fragment? get() = activity.supportFragmentManager.findFragmentById(R.id.content)
    private val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Runs the main thread, while the app's IO runs, until [done]. */
    private fun until(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) {
                "no $what: ${screen?.javaClass?.simpleName} ${texts(activity.window.decorView)}, dialog ${dialogTexts()}"
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.ifBlank { null })
        else -> emptyList()
    }

    private fun dialogTexts() = dialog?.let { texts(it.window!!.decorView) }.orEmpty()

    /** Waits for the dialog that says [message] (a string resource). */
    private fun shows(message: Int) = activity.getString(message).let { until(it) { it in dialogTexts() } }

    /** Taps the button of the dialog shown that reads [label]. */
    private fun tap(label: String) {
        until("dialog with $label") { label in dialogTexts() }
        fun find(view: View): View? = if (view is TextView && view.text.toString() == label) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val shown = dialog!!
        find(shown.window!!.decorView)!!.performClick()
        until("$label closing its dialog") { dialog !== shown }
    }

    /** The system's permission prompt that Dexter opened, allowed or denied. */
    private fun systemPrompt(allow: Boolean) {
        val system = shadowOf(app)
        until("permission prompt") { system.peekNextStartedActivity()?.component?.className == DexterActivity::class.java.name }
        val prompt = Robolectric.buildActivity(DexterActivity::class.java, system.nextStartedActivity).setup().get()
        val request = shadowOf(prompt).lastRequestedPermission
        // Android (10 and later) asks for approximate location along with precise location
        val permissions = request.requestedPermissions.flatMap {
            if (it == Manifest.permission.ACCESS_FINE_LOCATION) listOf(it, Manifest.permission.ACCESS_COARSE_LOCATION) else listOf(it)
        }.toTypedArray()
        if (allow) system.grantPermissions(*permissions) else system.denyPermissions(*permissions)
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (allow) 0 else -1 })
    }

    /** The phone is on Wi-Fi network "Garden", on 2.4 GHz unless another [frequency] is given. */
    private fun phoneOnWifi(frequency: Int = 2437) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).apply { setSSID("Garden"); setBSSID(BSSID); setFrequency(frequency) }
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
    }

    /** A new user logs in; with no mower yet, the app asks for one, and the camera access for its QR code. */
    private fun loggedIn(email: String) {
        standIns.addUser(email, "password1")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until("login screen") { screen is LoginFragment }
        (screen as LoginFragment).viewBinding.apply {
            usernameEditText.setText(email)
            passwordEditText.setText("password1")
            loginButton.performClick()
        }
        until("add-mower screen") { screen is SerialNumberQrFragment }
        until("camera access") { activity.getString(R.string.camera_access_camera_access) in dialogTexts() }
    }

    /** Taps OK on the access that the app explains, then allows it in the system's prompt. */
    private fun allowed() {
        tap("OK")
        systemPrompt(allow = true)
        until("access allowed") { dialog == null }
    }

    /** The user scans [serial] on the add-mower screen; the Wi-Fi setup opens for it. */
    private fun scanned(serial: String): WifiSetupFragment {
        scan(serial)
        until("Wi-Fi setup") { screen is WifiSetupFragment }
        return screen as WifiSetupFragment
    }

    /** The QR scanner reads [text] from a QR code image. */
    private fun scan(text: String) {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val pixels = IntArray(200 * 200) { if (matrix[it % 200, it / 200]) 0xFF000000.toInt() else -1 }
        val result = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(200, 200, pixels))))
        val scanner = (screen as SerialNumberQrFragment).viewBinding.qrCodeScanner.barcodeView
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }
        (callback.get(scanner) as BarcodeCallback).barcodeResult(BarcodeResult(result, null))
    }

    /** The Wi-Fi setup reads the phone's network; the user gives its password and Next. */
    private fun wifiGiven(setup: WifiSetupFragment, password: String) {
        until("Wi-Fi name") { setup.viewBinding.wifiEditText.text.toString() == "Garden" }
        setup.viewBinding.wifiPasswordEditText.setText(password)
        setup.viewBinding.wiFiNextButton.performClick()
    }

    /** Through the pairing slides to Connect. */
    private fun connect() {
        until("pairing screen") { screen is WifiPairingFragment }
        val button = (screen as WifiPairingFragment).viewBinding.wifiPairingButton
        repeat(3) { button.performClick() }
    }

    /** A mower of [product] in the cloud's catalogue, waiting to be paired over Wi-Fi provisioning. */
    private fun mower(serial: String, product: Int, cloudMac: String? = null) = PairingDevice(serial, StandIns.macFor(serial)).also {
        devices += it
        standIns.cloud.addMower(serial, cloudMac ?: it.macAddress, product)
        System.setProperty("esptouch.device", it.listen())
    }

    @After
    fun closeDevices() = devices.forEach { it.close() }

    @Test
    fun scansSerialNumberQrCode() {
        standIns.cloud.addMower("10000000000000000001", null, 1)
        loggedIn("qr@example.com")
        allowed()
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.CAMERA))
        scan("SN 1")
        shows(R.string.error_invalid_serial_number)
        tap("OK")
        scanned("10000000000000000001")
    }

    @Test
    fun pairsOverWifiProvisioningAndNamesTheMower() {
        val device = mower("10000000000000000002", 1)
        phoneOnWifi()
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.5; longitude = 9.25; accuracy = 10f })
        loggedIn("wifi@example.com")
        allowed()
        val setup = scanned(device.serialNumber)
        allowed()
        wifiGiven(setup, "secret")
        connect()
        until("name screen") { screen is AddMowerNameFragment }
        assertEquals(listOf("Garden" to "secret"), device.networks)
        val cloudMower = standIns.cloud.mowers.getValue(device.serialNumber)
        assertEquals(standIns.cloud.user("wifi@example.com")!!.id, cloudMower.userId)

        (screen as AddMowerNameFragment).viewBinding.apply {
            until("name") { addMowerSetMowerNameEditText.text.isNotEmpty() }
            addMowerSetMowerNameEditText.setText("Lawnie")
            addMowerSaveMowerNameButton.performClick()
        }
        until("mower screen") { screen is MowerStatusFragment }
        until("mower name") { texts(activity.window.decorView).any { it.contains("Lawnie", ignoreCase = true) } }
        assertEquals("Lawnie", cloudMower.settings["name"]!!.jsonPrimitive.content)
        assertEquals("45.5", cloudMower.settings["setup_location"]!!.jsonObject["latitude"]!!.jsonPrimitive.content)
    }

    /** Drawn with real fonts, so that the camera explanation's lines show. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun entersSerialNumberByHand() {
        standIns.cloud.addMower("10000000000000000003", null, 1)
        loggedIn("manual@example.com")
        // The camera explanation shows all its lines
        until("camera explanation") { "Cancel" in dialogTexts() }
        val body = dialog!!.window!!.decorView.findViewById<TextView>(R.id.body)
        until("explanation laid out") { body.height > 0 }
        assertTrue(body.layout.height <= body.height)
        // No camera: the app offers to type the serial number
        tap("Cancel")
        tap(activity.getString(R.string.serial_number_qr_code_scanner_manual_input))
        until("manual input") { screen is ManualInputFragment }
        val input = (screen as ManualInputFragment).viewBinding
        // Too short, a letter where a digit goes, and one that the cloud does not know
        for (serial in listOf("1000000000000000000", "1000B000000000000003", "10000000000000000099")) {
            input.manualInputEditText.setText(serial)
            input.manualInputCheckButton.performClick()
            shows(R.string.error_invalid_serial_number)
            tap("OK")
        }
        input.manualInputEditText.setText(" 10000000000000000003 ")
        input.manualInputCheckButton.performClick()
        until("Wi-Fi setup") { screen is WifiSetupFragment }
        // It goes on with the serial number that was checked, without the spaces
        assertEquals("10000000000000000003", screen!!.requireArguments().getString("com.caldetro.landxcape.features.pairing.serial_number"))
    }

    @Test
    fun leavesWifiSetupWithoutLocationAccess() {
        standIns.cloud.addMower("10000000000000000004", null, 1)
        loggedIn("location@example.com")
        allowed()
        // Refused in the app's explanation, then in the system's prompt: back to the add-mower screen
        for (refuse in listOf({ tap("Cancel") }, { tap("OK"); systemPrompt(allow = false) })) {
            scanned("10000000000000000004")
            until("location access") { activity.getString(R.string.location_access_location_access) in dialogTexts() }
            refuse()
            until("add-mower screen") { screen is SerialNumberQrFragment }
        }
    }

    @Test
    fun refusesWifiInput() {
        standIns.cloud.addMower("10000000000000000005", null, 1)
        phoneOnWifi(frequency = 5180)
        loggedIn("input@example.com")
        allowed()
        val setup = scanned("10000000000000000005")
        allowed()
        shows(R.string.common_invalid_wifi_band)
        tap("Cancel")
        for ((name, password, message) in listOf(Triple(" ", "secret", R.string.error_invalid_wifi_network),
            Triple("Garden", "sécret", R.string.error_invalid_wi_fi_password), Triple("Garden", " ", R.string.error_empty_wi_fi_password))) {
            setup.viewBinding.wifiEditText.setText(name)
            setup.viewBinding.wifiPasswordEditText.setText(password)
            setup.viewBinding.wiFiNextButton.performClick()
            shows(message)
            tap("OK")
        }
        assertTrue(screen is WifiSetupFragment)
    }

    @Test
    fun pairsOverBluetoothWhenItAnswersFirst() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The mower ignores Wi-Fi provisioning and advertises over Bluetooth LE
        val device = mower("10000000000000000006", 3).apply { answers = false; advertise() }
        phoneOnWifi()
        loggedIn("ble@example.com")
        allowed()
        val setup = scanned(device.serialNumber)
        allowed()
        wifiGiven(setup, "secret")
        connect()
        until("name screen") { screen is AddMowerNameFragment }
        assertEquals(listOf("Garden" to "secret"), device.networks)
        assertTrue("wifiCfg" in device.messages.last())
        assertEquals(standIns.cloud.user("ble@example.com")!!.id, standIns.cloud.mowers.getValue(device.serialNumber).userId)
    }

    @Test
    fun showsRegistrationRefusals() {
        val other = standIns.addUser("owner@example.com", "password1")
        phoneOnWifi()
        loggedIn("refused@example.com")
        allowed()
        for ((serial, message) in listOf("10000000000000000007" to R.string.error_mower_already_registered,
            "10000000000000000008" to R.string.error_mac_address_mismatch, "10000000000000000009" to R.string.serial_number_model_not_supported)) {
            when (serial.last()) {
                '7' -> mower(serial, 1).also { standIns.cloud.mowers.getValue(serial).userId = other.id }
                '8' -> mower(serial, 1, cloudMac = "02:00:00:00:0b:08")
                else -> mower(serial, 2)
            }
            val setup = scanned(serial)
            if (serial.endsWith("7")) allowed()
            wifiGiven(setup, "secret")
            connect()
            shows(message)
            tap("OK")
            while (screen !is SerialNumberQrFragment) {
                activity.onBackPressed()
                until("back") { true }
            }
        }
        assertEquals(null, standIns.cloud.mowers.getValue("10000000000000000008").userId)
    }
}
