package app.mower

import app.errors.WeedManager
import app.errors.weedManager
import app.storage.InternalStorage
import app.storage.SharedPreferencesStorage
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.servers.StandIns

/** MowerClient as WeedManager builds it, against the cloud, broker and mower stand-ins. */
@RunWith(RobolectricTestRunner::class)
class MowerClientTest {
    companion object {
        private lateinit var standIns: StandIns

        @BeforeClass @JvmStatic
        fun startStandIns() {
            standIns = StandIns().start()
            // The third argument sets the name that loadUser is later expected to return.
            standIns.addMower("SN1", standIns.addUser("ann@example.com", "password1", "Ann"))
        }

        @AfterClass @JvmStatic
        fun stopStandIns() = standIns.close()
    }

    private lateinit var manager: WeedManager
    private lateinit var weed: MowerClient
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startClient() = runBlocking {
        manager = weedManager(standIns)
        weed = manager.start()
    }

    @After
    fun closeClient() = runBlocking { manager.close() }

    @Test
    fun registersLogsOutLogsInAndSendsAResetEmail() = runBlocking<Unit> {
        // The token in shared preferences tracks login: registering and logging in store it,
        // logging out removes it.
        val config = SharedPreferencesStorage(context)
        weed.registerAccount("Bea", "Stone", "bea@example.com", 2, "password2", "de")
        assertTrue(weed.isLoggedIn)
        assertEquals("Stone", standIns.cloud.user("bea@example.com")!!.surname)
        assertNotNull(config.get("config.token"))

        weed.logout()
        assertFalse(weed.isLoggedIn)
        assertNull(config.get("config.token"))

        weed.login("bea@example.com", "password2")
        assertTrue(weed.isLoggedIn)
        assertNotNull(config.get("config.token"))

        weed.sendResetEmail("bea@example.com")
        assertEquals(listOf("bea@example.com"), standIns.cloud.passwordResets)
    }

    @Test
    fun loadsAndUpdatesTheUserAndConsents() = runBlocking<Unit> {
        weed.login("ann@example.com", "password1")
        assertEquals("Ann", weed.loadUser().value.value.name)

        weed.updateName("Anna", null)
        assertEquals("Anna", weed.loadUser().value.value.name)
        // Only the third consent is set, and it comes back as marketing, both from loadUser and in
        // the cloud's record.
        weed.updateConsents(Consents(null, null, true, null))
        assertEquals(true, weed.loadUser().value.consents.marketing)
        assertEquals(true, standIns.cloud.user("ann@example.com")!!.marketingConsent)
    }

    @Test
    fun statusFlowGivesTheCachedValueThenTheApisThenTheLiveOne() = runBlocking<Unit> {
        weed.login("ann@example.com", "password1")
        val device = standIns.mowers.getValue("SN1")
        // The returned holder's value stays null until the first status arrives, hence the wait.
        val live = weed.listMowers().value.single().fetchStatus()
        withTimeout(10_000) { while (live.value == null) delay(50) }
        // The new charge reaches the client only once the device publishes, so the loop
        // republishes until it shows.
        device.battery = 80
        withTimeout(10_000) {
            while (live.value?.device?.battery?.charge != 80) { device.publishStatus(); delay(200) }
            // Also waits for the cache to hold p 80, which the restarted manager below must read
            // first.
            while (InternalStorage(context).get("cache.mowers.SN1.status")?.contains("\"p\":80") != true) delay(50)
        }
        // Closed mid-test; the @After close then applies to the manager started below.
        manager.close()

        // The cloud keeps the status of a later second than the one cached
        delay(1000)
        device.battery = 60
        device.publishStatus()
        // Waits until the cloud's stored last status holds p 60, so the new manager's API fetch
        // can return it.
        withTimeout(10_000) { while (!standIns.cloud.mowers.getValue("SN1").lastStatus!!.first.toString().contains("\"p\":60")) delay(50) }
        manager = weedManager(standIns)
        weed = manager.start()
        val flow = weed.fetchMowerState(weed.listMowers().value.single())
        // The first value is the cached 80 flagged as cached; it must turn to 60 with cached
        // false.
        assertEquals(true, flow.value?.cached)
        assertEquals(80, flow.value!!.response.data.battery.charge)
        withTimeout(10_000) { while (flow.value?.response?.data?.battery?.charge != 60) delay(50) }
        assertFalse(flow.value!!.cached)
    }

    @Test
    fun pushMessageBecomesANotificationUnlessOlderThanTenMinutes() = runBlocking<Unit> {
        weed.login("ann@example.com", "password1")
        val status = standIns.mowers.getValue("SN1").status().toString()
        val now = System.currentTimeMillis()
        // A push payload: the device's status JSON under "mqtt", and the current time in
        // milliseconds as text.
        val message = mapOf("mqtt" to status, "timestamp" to "$now", "title" to "Mower", "body" to "Back home")
        val notification = weed.notification(message)!!
        assertEquals("Back home", notification.body)
        assertEquals("SN1", notification.status.mower.serialNumber)

        // Eleven minutes back (11 × 60 000 = 660 000 ms) is past the ten-minute limit, so no
        // notification is made.
        assertNull(weed.notification(message + ("timestamp" to "${now - 11 * 60_000}")))
    }
}
