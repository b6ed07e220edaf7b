package app.settings

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.errors.idleUntil
import app.settings.MowerApp.awaitDialog
import app.settings.MowerApp.awaitText
import app.settings.MowerApp.launch
import app.settings.MowerApp.newOwner
import app.settings.MowerApp.press
import app.settings.MowerApp.screen
import app.settings.MowerApp.string
import app.settings.MowerApp.texts
import com.caldetro.landxcape.R
import com.caldetro.landxcape.features.MainActivity
import kotlinx.serialization.json.jsonPrimitive
import org.joda.time.format.DateTimeFormat
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.servers.mower.MowerDevice

/** The mower's screens, from MainActivity, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class MowerScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun startStandIns() { MowerApp.startStandIns() }
        @AfterClass @JvmStatic fun stopStandIns() = MowerApp.standIns.close()
    }

    @After fun close() = MowerApp.close()

    private val MainActivity.status get() = (screen as MowerStatusFragment).viewBinding

    private fun ImageView.shows() = shadowOf(drawable).createdFromResId

    /** A pull down on the status screen: the swipe layout calls its listener once its spinner's animation ends, which Robolectric does not draw. */
    private fun MainActivity.pullToRefresh() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(status.swipeContainer) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    private fun MowerDevice.lastCode() = lastCommand?.getValue("cmd")?.jsonPrimitive?.content

    @Test
    fun statusShowsStateBatterySignalAndLastUpdateAndPullToRefreshPingsTheMower() {
        val mower = newOwner()
        val activity = launch(mower)
        activity.awaitText("100%")
        assertTrue(activity.texts.toString(), string(R.string.mower_status_home) in activity.texts)
        val today = DateTimeFormat.shortDate().print(System.currentTimeMillis())
        assertTrue(activity.texts.toString(), activity.texts.any { it.startsWith("Last update: $today ") })
        assertEquals(R.drawable.ic_battery_100, activity.status.mowerStatusBatterLevel.shows())
        assertEquals(R.drawable.ic_wi_fi_3, activity.status.mowerStatusSignalStrength.shows())

        // The mower was lifted, its battery ran down and its signal weakened: a pull down asks it
        mower.battery = 45; mower.signal = -75; mower.error = 2
        activity.pullToRefresh()
        activity.awaitText("45%")
        assertEquals("0", mower.lastCode())
        assertEquals(R.drawable.ic_battery_50, activity.status.mowerStatusBatterLevel.shows())
        assertEquals(R.drawable.ic_wi_fi_1, activity.status.mowerStatusSignalStrength.shows())
        assertEquals(string(R.string.mower_error_lifted), activity.status.mowerStatusErrorDescription.text.toString())
        assertFalse(activity.status.mowerStatusCurrent.isShown)
        assertFalse(activity.status.mowerStatusStartAction.isEnabled)
    }

    @Test
    fun startPauseAndHomeMoveTheMowerAndTheScreenFollows() {
        val mower = newOwner()
        val activity = launch(mower)
        idleUntil { activity.status.mowerStatusStartAction.isEnabled }
        activity.status.mowerStatusStartAction.performClick()
        activity.awaitText(string(R.string.mower_status_mowing))
        assertEquals(MowerDevice.State.GRASS_CUTTING, mower.state)

        // The first pause warns that the mower stops within 20 seconds, once
        activity.status.mowerStatusPauseAction.performClick()
        awaitDialog("The mower stops within 20 seconds.").press()
        activity.awaitText(string(R.string.mower_status_pause))
        assertEquals(MowerDevice.State.PAUSE, mower.state)
        activity.status.mowerStatusStartAction.performClick()
        activity.awaitText(string(R.string.mower_status_mowing))
        activity.status.mowerStatusPauseAction.performClick()
        activity.awaitText(string(R.string.mower_status_pause))
        assertEquals(null, MowerApp.openDialog())

        activity.status.mowerStatusHomeAction.performClick()
        activity.awaitText(string(R.string.mower_status_going_home))
        assertEquals(MowerDevice.State.SEARCHING_HOME, mower.state)
    }

    @Test
    fun startIsRefusedOnALowBattery() {
        val mower = newOwner()
        val activity = launch(mower)
        mower.battery = 25
        activity.pullToRefresh()
        activity.awaitText("25%")
        activity.status.mowerStatusStartAction.performClick()
        awaitDialog("The battery needs at least 20% to run this command.")
        assertEquals("0", mower.lastCode())
        assertEquals(MowerDevice.State.HOME, mower.state)
    }
}
