package app.command

import app.command.payloads.Schedule
import app.command.payloads.Scheduler
import app.command.payloads.StatusData.MowerStatus
import app.command.payloads.StatusResponse
import app.flow.json
import app.mower.AppInfo
import app.mower.DeviceInfo
import app.mower.Mower
import app.mower.MowerClient
import app.mower.SystemConfig
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.servers.StandIns

/**
 * The command client against the MQTT broker and mower stand-ins, built as MowerClient.fetchCommand builds it.
 * Robolectric only because the clients' platform checks read android.os.Build, which outside it fails
 * and stays failed for the Robolectric tests that run later in the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class CommandClientTest {
    /**
     * Class-wide state: tests share one API client and one command client, and a change a test
     * makes to a device, such as its schedule, stays for later tests.
     */
    companion object {
        private lateinit var standIns: StandIns
        private lateinit var api: app.api.Client
        private lateinit var client: Client
        private lateinit var mowers: Map<String, Mower>
        /**
         * Set only after logIn completes. If logIn throws, the next setUp tries again, and
         * teardown skips closing a client that was never built.
         */
        private var loggedIn = false

        @BeforeClass @JvmStatic
        fun startStandIns() {
            standIns = StandIns().start()
            val user = standIns.addUser("ann@example.com", "password1")
            standIns.addMower("SN1", user)
            // SN2 shares SN1's topics; SN3 is in the cloud but its device is off
            standIns.addMower("SN2", commandIn = "mowers/SN1/commandIn", commandOut = "mowers/SN1/commandOut")
            standIns.cloud.addMower("SN3", StandIns.macFor("SN3"), owner = user)
        }

        /** The HTTP client looks for Android classes, so it is built once Robolectric has set them up. */
        private fun logIn() = runBlocking {
            api = app.api.Client.Builder().json(json).endpoint(standIns.apiEndpoint)
                .config(MowerClient.ClientConfig(1, "stand-in-secret", "*")).build()
            // The login token is installed on the same client, so listMowers, getCertificate and
            // getUser all run authenticated.
            api.withToken(api.loginAction().username("ann@example.com").password("password1").login())
            // Keyed by serial number; associate keeps only the last entry if two mowers share a
            // serial.
            mowers = api.listMowers().run().associate { it.serialNumber to Mower(it, false) }
            // The shared client is identified as uuid-1; the disconnect test builds its own with
            // uuid-2.
            client = commandClient("uuid-1")
            loggedIn = true
        }

        /**
         * setMqttConfig takes a lambda, so the certificate and endpoint are fetched from the API
         * when it is called, not here; the !! makes that call fail if no certificate comes back.
         */
        private fun commandClient(uuid: String) = Client.Builder().setJson(json)
            .setMqttConfig { api.getCertificate()!! to api.getUser().mqttEndpoint }
            .setConfig(SystemConfig())
            .setInfo(DeviceInfo({ uuid }, "phone", "model", "product", system = DeviceInfo.OperatingSystem.TEST, systemVersion = "1"))
            .build()

        @AfterClass @JvmStatic
        fun stopStandIns() {
            // close suspends, hence runBlocking; it is skipped when logIn never finished.
            if (loggedIn) runBlocking { client.close() }
            standIns.close()
        }
    }

    @Before
    fun setUp() {
        // Runs logIn before the first test only, inside Robolectric's environment. Building the
        // HTTP client in BeforeClass would run before Robolectric sets up the Android classes it
        // looks for.
        if (!loggedIn) logIn()
    }

    /**
     * Getters rather than stored values, because mowers is assigned only after setUp has logged
     * in.
     */
    private val mower get() = mowers.getValue("SN1")
    private val device get() = standIns.mowers.getValue("SN1")

    @Test
    fun pingStartStopAndHomeAnswerWithTheMowersStatus() = runBlocking<Unit> {
        val ping = client.ping(mower)
        val sent = device.lastCommand!!
        assertEquals("0", sent.getValue("cmd").jsonPrimitive.content)
        assertEquals(sent.getValue("id").jsonPrimitive.content.toInt(), ping.config3.identifier)
        assertEquals("SN1", ping.config3.serialNumber)
        assertEquals(MowerStatus.HOME, ping.data.lastStatus)

        // Each reply carries the status the device has moved to: start gives cutting, stop gives
        // pause.
        assertEquals(MowerStatus.GRASS_CUTTING, client.start(mower).data.lastStatus)
        assertEquals(MowerStatus.PAUSE, client.stop(mower).data.lastStatus)
        // Sent home, the mower answers stopped, then heads for home
        assertEquals(MowerStatus.PAUSE, client.home(mower).data.lastStatus)
        // The four commands of this test must be the device's last four, with cmd codes 0 to 3 in
        // the order ping, start, stop, home.
        assertEquals(listOf("0", "1", "2", "3"), device.commands.takeLast(4).map { it.getValue("cmd").jsonPrimitive.content })
    }

    @Test
    fun weeklyScheduleAndRainDelayAreAppliedByTheMower() = runBlocking<Unit> {
        // Seven slots, one per day, all starting at 09:30. Durations run from 60 to 66 (60 plus
        // the day index), and the flag is true on days 0, 2, 4 and 6.
        val schedule = Scheduler(
            List(7) { day -> Scheduler.Slot("09:30", 60 + day, day % 2 == 0) }, null, Scheduler.Mode.APP.value, null, 1, null,
        )
        // The reply's scheduler must equal the sent one field for field, and so must the one the
        // device stored.
        val scheduled = client.scheduler(mower).setScheduler(schedule).send()
        assertEquals(schedule, scheduled.config3.scheduler)
        assertEquals(schedule, device.schedule)

        // A rain delay of 2 must come back in the reply and be kept by the device.
        assertEquals(2, client.rainDelay(mower).setDelay(2).send().config3.rainDelay)
        assertEquals(2, device.rainDelay)
    }

    @Test
    fun statusStreamKeepsOnlyTheMowersOwnMessages() = runBlocking<Unit> {
        // CopyOnWriteArrayList, since the collector callback may run on a thread other than this
        // loop's.
        val received = CopyOnWriteArrayList<Schedule>()
        val job = client.collectStatusIn(mower) { received += it }
        withTimeout(10_000) {
            // SN2 publishes on SN1's topics before SN1 does each round, so an unfiltered SN2
            // message would arrive first. The loop runs until anything arrives, for 10 s at most.
            while (received.isEmpty()) {
                standIns.mowers.getValue("SN2").publishStatus()
                delay(100)
                device.publishStatus()
                delay(200)
            }
        }
        job.cancel()
        // Every message received must carry SN1's serial; one let through from SN2 would fail
        // here.
        assertTrue(received.all { (it as StatusResponse).config3.serialNumber == "SN1" })
    }

    @Test
    fun statusStreamGoesOnPastAMessageItCannotRead() = runBlocking<Unit> {
        val received = CopyOnWriteArrayList<Schedule>()
        val job = client.collectStatusIn(mower) { received += it }
        // Takes the current count and publishes until it grows, so each call waits for one more
        // message to pass.
        suspend fun awaitOneMore() = received.size.let { seen ->
            withTimeout(10_000) {
                while (received.size == seen) {
                    device.publishStatus()
                    delay(200)
                }
            }
        }
        awaitOneMore()
        // Here cfg is a number rather than an object, so it cannot decode as a status. The wait
        // after it proves the stream still delivers.
        device.publish("""{"cfg":0}""")
        awaitOneMore()
        job.cancel()
    }

    @Test
    fun disconnectEndsTheMowersLinkAndCloseEndsTheClient() = runBlocking<Unit> {
        // A separate client, so disconnecting and closing it leaves the shared one usable by other
        // tests.
        val own = commandClient("uuid-2")
        own.ping(mower)
        val job = own.collectStatusIn(mower) { }
        // Disconnecting the mower must end this client's status collection; the job has to finish
        // as cancelled within 5 s.
        own.disconnect(mower.id)
        withTimeout(5_000) { job.join() }
        assertTrue(job.isCancelled)
        // A new link is opened on the next command
        assertEquals("SN1", own.ping(mower).config3.serialNumber)

        own.disconnect(mower.id)
        own.close()
        // After close, a command fails with CommandException instead of opening a new link.
        assertThrows(CommandException::class.java) { runBlocking { own.ping(mower) } }
    }

    @Test
    fun noReplyWithinTheTimeLimitIsATimeout() {
        // SN3 is listed, but no device answers it, so ping waits out the client's time limit and
        // throws TimeoutException.
        assertThrows(TimeoutException::class.java) { runBlocking { client.ping(mowers.getValue("SN3")) } }
    }
}
