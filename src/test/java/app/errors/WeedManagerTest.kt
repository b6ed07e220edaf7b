package app.errors

import app.demo.CommandClient
import app.mower.Location2
import app.mower.MowerStatus.MowerState
import app.storage.InternalStorage
import app.storage.SharedPreferencesStorage
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.servers.StandIns

/** WeedManager and MowerManager as the app's DI builds them, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class WeedManagerTest {
    companion object {
        private lateinit var standIns: StandIns

        @BeforeClass @JvmStatic
        fun startStandIns() {
            standIns = StandIns().start()
            val user = standIns.addUser("ann@example.com", "password1")
            standIns.addMower("SN1", user)
            standIns.addMower("SN2", user)
        }

        @AfterClass @JvmStatic
        fun stopStandIns() = standIns.close()
    }

    /**
     * The demo's region as the DI hands it to WeedManager (there, from the resources of the
     * country's and the locale's configuration): a product of the cloud and a lawn position.
     */
    private val region = object : LocaleFormatter {
        // Fixed answers: every locale yields the same lawn position.
        override fun formatName(version: String) = "Stand-in Wi-Fi mower"
        override fun getFormatter(locale: Locale) = Location2(45.5, 9.2)
    }
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun startBuildsTheRealClientOrTheDemoOneThatSeedsOnceAndAnswersFromStorage() = runBlocking<Unit> {
        // No demo flag is stored yet, so start returns a client that is not logged in.
        val real = weedManager(standIns, region)
        assertFalse(real.start().isLoggedIn)
        real.close()

        // The flag is written before the manager is built, so its start picks the demo client.
        SharedPreferencesStorage(context).set("demo_mode_flag", "true")
        // A class-level setting, so the zero delay also holds for any later test in the same JVM.
        CommandClient.retryDelayMs = 0
        var manager = weedManager(standIns, region)
        var demo = manager.start()
        assertTrue(demo.isLoggedIn)
        // The stored token must contain the demo's fixed marker.
        assertTrue(SharedPreferencesStorage(context).get("config.token")!!.contains("hello_demo_world"))
        assertEquals("demo.user@example.com", demo.loadUser().value.value.email)
        val mower = demo.listMowers().value.single()
        // single fails unless the demo seeded exactly one mower.
        assertEquals("00000000000000000000", mower.serialNumber)
        val status = mower.fetchStatus()
        assertEquals(MowerState.HOME, status.value!!.state)
        mower.startMower()
        // The status must move to MOWING only after the start command; polling gives up after 10
        // s.
        withTimeout(10_000) { while (status.value!!.state != MowerState.MOWING) delay(50) }
        demo.updateMowerValues(mower, name = "Back lawn")
        withTimeout(10_000) {
            // Waits until the cached status in internal storage holds "ls":"7", the stored form of
            // the mowing state, so the next start can read it.
            while (InternalStorage(context).get("cache.mowers.00000000000000000000.status")?.contains("\"ls\":\"7\"") != true) delay(50)
        }
        manager.close()

        // A second start keeps what the first seeded and the commands changed
        manager = weedManager(standIns, region)
        demo = manager.start()
        val again = demo.listMowers().value.single()
        // The renamed mower and its mowing state survive the restart; stopMower then answers
        // PAUSE.
        assertEquals("Back lawn", again.name)
        assertEquals(MowerState.MOWING, again.fetchStatus().value!!.state)
        assertEquals(MowerState.PAUSE, demo.stopMower(again).state)
        manager.close()

        // A command sent before anything collects the status is kept too
        manager = weedManager(standIns, region)
        // On this third start, returnHome is sent before fetchStatus is ever called, and the
        // status read afterwards must already be HOME.
        demo = manager.start()
        val third = demo.listMowers().value.single()
        demo.returnHome(third)
        assertEquals(MowerState.HOME, third.fetchStatus().value!!.state)
        manager.close()
    }

    @Test
    fun mowerManagerSelectsTheStoredMowerOrTheFirst() = runBlocking<Unit> {
        val manager = weedManager(standIns)
        manager.start().login("ann@example.com", "password1")
        val storage = InternalStorage(context)
        val mowers = MowerManager(manager, storage)
        // With nothing stored, the first listed mower is chosen and its serial written under
        // current_serial_number_key.
        assertEquals("SN1", mowers.fetchMower().value.serialNumber)
        assertEquals("SN1", storage.get("current_serial_number_key"))

        // A saved serial that matches a listed mower wins over the first one.
        mowers.saveSerialNumber("SN2")
        assertEquals("SN2", mowers.fetchMower().value.serialNumber)

        // An unknown serial falls back to the first mower and overwrites the stored key.
        storage.set("current_serial_number_key", "SN9")
        assertEquals("SN1", mowers.fetchMower().value.serialNumber)
        assertEquals("SN1", storage.get("current_serial_number_key"))
        manager.close()
    }
}
