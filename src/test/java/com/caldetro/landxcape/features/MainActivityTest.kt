package com.caldetro.landxcape.features

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.account.AccountFragment
import app.errors.idleUntil
import app.pairing.SerialNumberQrFragment
import app.schedule.ScheduleFragment
import app.screens.legal.AboutFragment
import app.screens.legal.TermsOfUseFragment
import app.settings.DeviceInfoFragment
import app.settings.FirmwareUpdateFragment
import app.settings.MowerStatusFragment
import app.settings.RainDelayFragment
import app.settings.SettingsFragment
import com.caldetro.landxcape.R
import com.caldetro.landxcape.await
import com.caldetro.landxcape.launch
import com.caldetro.landxcape.screen
import com.caldetro.landxcape.startStandInsForApp
import com.google.android.material.navigation.NavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.servers.StandIns
import java.time.Duration

/** The navigation drawer: the screen of each item, and the items that the current mower offers. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        private lateinit var standIns: StandIns

        @BeforeClass @JvmStatic
        fun startStandIns() {
            standIns = startStandInsForApp()
            // SN1 uses the default product and offers every mower item.
            standIns.addMower("SN1", standIns.addUser("ann@example.com", "password1"))
            // Product 3's mower is the one that hides rain delay.
            standIns.addMower("SN3", standIns.addUser("bob@example.com", "password1"), productId = 3)
            // A user with no mower, whose start leads to adding one.
            standIns.addUser("new@example.com", "password1")
        }

        @AfterClass @JvmStatic
        fun stopStandIns() = standIns.close()
    }

    /**
     * The order matters: the visibility list checked in aMowerWithoutRainDelayHidesItsItem follows
     * it item by item.
     */
    private val mowerItems = listOf(R.id.nav_schedule, R.id.nav_rain_delay, R.id.nav_firmware_update, R.id.nav_settings, R.id.nav_device_info)

    /** Opens the drawer with the toolbar's button, as a user does, and returns its menu. */
    private fun MainActivity.openDrawer(): NavigationView {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it is ImageButton && it.drawable === toolbar.navigationIcon }.performClick()
        awaitDrawer(open = true)
        return findViewById(R.id.navView)
    }

    /** The drawer slides as frames are drawn: draws them, the clock running, until it is [open] or closed. */
    private fun MainActivity.awaitDrawer(open: Boolean) {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val root = window.decorView
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        idleUntil {
            // Advances the main looper 20 ms per round, and drawing the root drives the slide;
            // without both, the drawer would never finish opening or closing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            root.draw(canvas)
            drawer.isDrawerOpen(GravityCompat.START) == open
        }
    }

    /** Taps the drawer's item [id] and waits for the screen [F]. */
    private inline fun <reified F : Fragment> MainActivity.select(id: Int): F {
        // Acts as a tap on the item; the drawer must be open first, which openDrawer waits for.
        openDrawer().menu.performIdentifierAction(id, 0)
        // Waits only for the screen's type, so a new screen of the same type would also match.
        return await<F>()
    }

    @Test
    fun eachItemOpensItsScreen() {
        val activity = launch("ann@example.com")
        activity.await<MowerStatusFragment>()
        val menu = activity.openDrawer().menu
        // The menu fills in once the mower has loaded: "Home" as a title and every mower item
        // visible.
        idleUntil { menu.findItem(R.id.nav_home).title == "Home" && mowerItems.all { menu.findItem(it).isVisible } }
        // With a single mower, the list of mowers is not offered.
        assertFalse(menu.findItem(R.id.nav_my_landxcapes).isVisible)
        activity.select<ScheduleFragment>(R.id.nav_schedule)
        activity.select<RainDelayFragment>(R.id.nav_rain_delay)
        activity.select<FirmwareUpdateFragment>(R.id.nav_firmware_update)
        activity.select<SettingsFragment>(R.id.nav_settings)
        activity.select<DeviceInfoFragment>(R.id.nav_device_info)
        activity.select<AccountFragment>(R.id.nav_account)
        activity.select<AboutFragment>(R.id.nav_about)
        activity.select<MowerStatusFragment>(R.id.nav_home)
        // Picking an item also closes the drawer.
        activity.awaitDrawer(open = false)
    }

    @Test
    fun aMowerWithoutRainDelayHidesItsItem() {
        val activity = launch("bob@example.com")
        activity.await<MowerStatusFragment>()
        val menu = activity.openDrawer().menu
        idleUntil { menu.findItem(R.id.nav_settings).isVisible }
        // For product 3, only the rain-delay item is hidden.
        assertEquals(listOf(true, false, true, true, true), mowerItems.map { menu.findItem(it).isVisible })
    }

    @Test
    fun withoutAMowerTheDrawerOffersToAddOneAfterTheTerms() {
        val activity = launch("new@example.com")
        val addMower = activity.await<SerialNumberQrFragment>()
        val menu = activity.openDrawer().menu
        // With no mower, the home item reads "Add mower" and all mower items are hidden.
        assertEquals(listOf("Add mower", false, false, false, false, false),
            listOf(menu.findItem(R.id.nav_home).title) + mowerItems.map { menu.findItem(it).isVisible })
        // Declined, the terms go back; agreed, the start runs again and, with no mower, opens adding one
        activity.select<TermsOfUseFragment>(R.id.nav_home).viewBinding.disagreeButton.performClick()
        // Declining goes back to the same adding screen instance.
        assertSame(addMower, activity.await<SerialNumberQrFragment>())
        activity.select<TermsOfUseFragment>(R.id.nav_home).viewBinding.agreeButton.performClick()
        // Agreeing restarts and opens a new adding screen, so the test waits for an instance that
        // is not the earlier one.
        idleUntil { activity.screen is SerialNumberQrFragment && activity.screen !== addMower }
    }
}
