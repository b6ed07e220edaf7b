/*
 * Drives the mower screens' view models on a logged-in MowerManager and checks what reaches the
 * StandIns mower device and cloud. Each test gets a new WeedManager and login, but the mower SN1,
 * its device and its cloud settings are created once and carry over between tests. Work is started
 * on a view model, and the test idles the main looper until the work completes or reports an
 * error. The command, rain-delay and schedule tests first wait for the mower's status.
 */
package app.mower.viewmodel

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import api.mowers.Mower.PushNotificationsLevel
import app.core.sensors.GpsStatusReporter
import app.errors.CompletableViewModel
import app.errors.CompletableViewModel.State
import app.errors.Localizer
import app.errors.MowerManager
import app.errors.WeedManager
import app.errors.idleUntil
import app.errors.weedManager
import app.flow.Weekday
import app.mower.MowerScheduler
import app.mower.SchedulerException
import app.mower.status.CommandViewModel
import app.mower.status.RainDelayViewModel
import app.mower.status.SchedulerViewModel
import app.storage.InternalStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.joda.time.LocalTime
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.servers.StandIns
import stubs.servers.mower.MowerDevice

/** The mower screens' view models on the MowerManager that the app builds, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class MowerViewModelsTest {
    companion object {
        private lateinit var standIns: StandIns

        @BeforeClass @JvmStatic
        fun startStandIns() {
            standIns = StandIns().start()
            // Ten hours of mowing a week at most
            standIns.cloud.products.first { it.id == 1 }.maximumWeeklyScheduledTime = 600
            // SN1 is owned by ann, the one user every test logs in as.
            standIns.addMower("SN1", standIns.addUser("ann@example.com", "password1"))
        }

        @AfterClass @JvmStatic
        fun stopStandIns() = standIns.close()
    }

    private lateinit var weedManager: WeedManager
    private lateinit var manager: MowerManager
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Read through getters on each use, so they give the current device and cloud records.
     */
    private val device: MowerDevice get() = standIns.mowers.getValue("SN1")
    private val cloudMower get() = standIns.cloud.mowers.getValue("SN1")

    @Before
    fun logIn() = runBlocking {
        weedManager = weedManager(standIns)
        weedManager.start().login("ann@example.com", "password1")
        // MowerManager wraps the WeedManager that was just started and logged in; close ends that
        // WeedManager after each test.
        manager = MowerManager(weedManager, InternalStorage(context))
    }

    /** The screens show the mower's status before they offer its commands. */
    private fun awaitStatus() {
        // The status value is awaited with idleUntil rather than inside runBlocking, polling until
        // it is not null.
        val status = runBlocking { manager.fetchMower().value.fetchStatus() }
        idleUntil { status.value != null }
    }

    @After
    fun close() = runBlocking { weedManager.close() }

    /**
     * Starts work, then waits until the view model is COMPLETE or has an error. A reported error
     * is thrown, so a failed command fails the test rather than passing silently.
     */
    private fun <T : CompletableViewModel> T.awaitWork(work: T.() -> Unit) {
        work()
        idleUntil { state.value == State.COMPLETE || errors.value != null }
        errors.value?.let { throw it }
    }

    @Test
    fun commandsStartPauseSendHomeAndPing() {
        awaitStatus()
        val commands = CommandViewModel(manager)
        commands.awaitWork { start() }
        assertEquals(MowerDevice.State.GRASS_CUTTING, device.state)
        commands.awaitWork { pause() }
        assertEquals(MowerDevice.State.PAUSE, device.state)
        commands.awaitWork { ping() }
        // A ping reaches the device as command "0", read from its last command.
        assertEquals("0", device.lastCommand!!.getValue("cmd").jsonPrimitive.content)

        commands.awaitWork { home() }
        // Going home is checked by waiting for SEARCHING_HOME rather than by a single assertion.
        idleUntil { device.state == MowerDevice.State.SEARCHING_HOME }
    }

    @Test
    fun rainDelayIsSetInMinutes() {
        awaitStatus()
        RainDelayViewModel(manager).awaitWork { setRainDelayTime(true, 2, 30) }
        // 2 hours and 30 minutes are sent as 2 × 60 + 30 = 150 minutes.
        assertEquals(150, device.rainDelay)
    }

    @Test
    fun weeklyScheduleIsEditedAndSavedUpToTheProductsMaximum() {
        awaitStatus()
        val scheduler = SchedulerViewModel(manager)
        idleUntil { scheduler.schedule.value != null }
        // 9:00 to 11:30 is 150 minutes, which the device stores as start time "09:00" and duration
        // 150 in the slot at Monday's ordinal.
        val slot = MowerScheduler.Slot(LocalTime(9, 0), LocalTime(11, 30), true)
        scheduler.setDay(Weekday.MONDAY, listOf(slot))
        scheduler.awaitWork { save() }
        assertEquals("09:00", device.schedule.slots1[Weekday.MONDAY.ordinal].startTime)
        assertEquals(150, device.schedule.slots1[Weekday.MONDAY.ordinal].duration)

        // Five days of 150 minutes are more than the 600 a week that the product allows
        val refused = SchedulerViewModel(manager)
        idleUntil { refused.schedule.value != null }
        Weekday.values().take(5).forEach { refused.setDay(it, listOf(slot)) }
        // save is called directly, not through awaitWork, because awaitWork would throw the
        // expected error.
        refused.save()
        idleUntil { refused.errors.value != null }
        assertTrue(refused.errors.value is SchedulerException)
        assertEquals(0, device.schedule.slots1[Weekday.SUNDAY.ordinal].duration)
    }

    @Test
    fun firmwareIsReadItsAutoUpgradeSwitchedAndAnUpdateStarted() {
        val firmware = FirmwareViewModel(manager)
        // Empty observers keep both values observed, and the test waits until they are filled.
        firmware.firmwareInfo.observeForever { }
        firmware.autoUpgradeEnabled.observeForever { }
        // The firmware read is version 3.2, and auto-upgrade starts enabled.
        idleUntil { firmware.firmwareInfo.value != null && firmware.autoUpgradeEnabled.value == true }
        assertEquals(3.2, firmware.firmwareInfo.value!!.version, 0.0)

        firmware.setAutoUpgrade(false)
        idleUntil { firmware.autoUpgradeEnabled.value == false }
        // Switching auto-upgrade off is stored as the cloud setting firmware_auto_upgrade.
        assertEquals(JsonPrimitive(false), cloudMower.settings["firmware_auto_upgrade"])

        firmware.awaitWork { updateFirmware() }
        assertEquals(3.2, device.firmware, 0.0)
    }

    @Test
    fun pushNotificationSettingsReachTheCloud() {
        NotificationsViewModel(manager).awaitWork { update(false, PushNotificationsLevel.NOTICE) }
        assertEquals(JsonPrimitive(false), cloudMower.settings["push_notifications"])
        assertEquals(JsonPrimitive("notice"), cloudMower.settings["push_notifications_level"])
    }

    @Test
    fun mowerIsRenamedWithItsGpsPosition() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 45.5; longitude = 9.25; accuracy = 10f
        })
        // Returns each identifier unchanged, so no translations are needed to name the mower.
        val names = object : Localizer {
            override fun getFallback(identifier: String) = identifier
            override fun getTranslation(identifier: String) = identifier
        }
        // The name is given with spaces around it and is expected in the cloud trimmed.
        SetupMowerViewModel(manager, names, GpsStatusReporter(context)).awaitWork { updateMower(context, " Back lawn ") }
        assertEquals(JsonPrimitive("Back lawn"), cloudMower.settings["name"])
        // The stored setup location holds the latitude 45.5 of the last known GPS location set
        // above.
        assertTrue(cloudMower.settings["setup_location"].toString().contains("45.5"))
    }

    @Test
    fun gpsSwitchedOffWhileWaitingGivesNoPositionAndALaterFixIsLeftAlone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // "waiting" marks that retrievePosition has not returned, since its result may be null.
        var position: Any? = "waiting"
        GlobalScope.launch(Dispatchers.Main) { position = GpsStatusReporter(context).retrievePosition(context) }
        // Idling the main looper lets the coroutine start waiting for a position before GPS is
        // switched off.
        shadowOf(Looper.getMainLooper()).idle()
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        idleUntil { position != "waiting" }
        assertNull(position)
        // This fix arrives after retrievePosition has returned null; the test only requires that
        // handling it on the main looper throws nothing.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.5; longitude = 9.25 })
        shadowOf(Looper.getMainLooper()).idle()
    }
}
