package app.settings

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.errors.idleUntil
import app.settings.MowerApp.await
import app.settings.MowerApp.awaitDialog
import app.settings.MowerApp.awaitScreen
import app.settings.MowerApp.awaitStatusScreen
import app.settings.MowerApp.drawerItem
import app.settings.MowerApp.openFromDrawer
import app.settings.MowerApp.save
import app.settings.MowerApp.awaitText
import app.settings.MowerApp.launch
import app.settings.MowerApp.newOwner
import app.settings.MowerApp.press
import app.settings.MowerApp.screen
import app.settings.MowerApp.settle
import app.settings.MowerApp.string
import app.settings.MowerApp.tap
import app.settings.MowerApp.texts
import com.afollestad.materialdialogs.list.getRecyclerView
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
import org.robolectric.annotation.GraphicsMode
import stubs.servers.mower.MowerDevice

/** The mower's screens, from MainActivity, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class MowerScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun startStandIns() { MowerApp.startStandIns() }
        @AfterClass @JvmStatic fun stopStandIns() = MowerApp.standIns.close()
    }

    /**
     * Closes the app's client, which launch started, so the next test's launch logs in again.
     */
    @After fun close() = MowerApp.close()

    /**
     * Casts without a check, so it throws ClassCastException if the status screen is not the one
     * shown.
     */
    private val MainActivity.status get() = (screen as MowerStatusFragment).viewBinding

    /**
     * The resource id that the image's drawable was built from, which Robolectric's shadow
     * records; the tests compare it with R.drawable ids.
     */
    private fun ImageView.shows() = shadowOf(drawable).createdFromResId

    /** A pull down on the status screen: the swipe layout calls its listener once its spinner's animation ends, which Robolectric does not draw. */
    private fun MainActivity.pullToRefresh() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(status.swipeContainer) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /**
     * The "cmd" value of the last JSON command that the mower received, or null if it has received
     * none.
     */
    private fun MowerDevice.lastCode() = lastCommand?.getValue("cmd")?.jsonPrimitive?.content

    @Test
    fun statusShowsStateBatterySignalAndLastUpdateAndPullToRefreshPingsTheMower() {
        // A fresh owner and mower per test, so state set on the mower here never leaks into other
        // tests.
        val mower = newOwner()
        val activity = launch(mower)
        // A new mower starts at full battery, and the refresh that launch waits for is what fills
        // in the percentage.
        activity.awaitText("100%")
        assertTrue(activity.texts.toString(), string(R.string.mower_status_home) in activity.texts)
        // The last-update line starts with today's short date in the device locale, followed by a
        // time that the test does not pin down.
        val today = DateTimeFormat.shortDate().print(System.currentTimeMillis())
        assertTrue(activity.texts.toString(), activity.texts.any { it.startsWith("Last update: $today ") })
        assertEquals(R.drawable.ic_battery_100, activity.status.mowerStatusBatterLevel.shows())
        assertEquals(R.drawable.ic_wi_fi_3, activity.status.mowerStatusSignalStrength.shows())

        // The mower was lifted, its battery ran down and its signal weakened: a pull down asks it
        mower.battery = 45; mower.signal = -75; mower.error = 2
        // The refresh asks the mower again, so the status below reflects the battery, signal and
        // error set just above.
        activity.pullToRefresh()
        activity.awaitText("45%")
        // The pull shows up at the mower as a command whose "cmd" is "0"; later tests rely on this
        // value to tell that nothing else was sent.
        assertEquals("0", mower.lastCode())
        assertEquals(R.drawable.ic_battery_50, activity.status.mowerStatusBatterLevel.shows())
        assertEquals(R.drawable.ic_wi_fi_1, activity.status.mowerStatusSignalStrength.shows())
        assertEquals(string(R.string.mower_error_lifted), activity.status.mowerStatusErrorDescription.text.toString())
        // With the error shown, the current-state line is hidden and Start is disabled.
        assertFalse(activity.status.mowerStatusCurrent.isShown)
        assertFalse(activity.status.mowerStatusStartAction.isEnabled)
    }

    @Test
    fun startPauseAndHomeMoveTheMowerAndTheScreenFollows() {
        val mower = newOwner()
        val activity = launch(mower)
        // Start is enabled only once the status has loaded; tap() checks isEnabled and would throw
        // "cannot be tapped" without this wait.
        idleUntil { activity.status.mowerStatusStartAction.isEnabled }
        activity.status.mowerStatusStartAction.tap()
        activity.awaitText(string(R.string.mower_status_mowing))
        assertEquals(MowerDevice.State.GRASS_CUTTING, mower.state)

        // The first pause warns that the mower stops within 20 seconds, once
        activity.status.mowerStatusPauseAction.tap()
        // awaitDialog waits until the latest showing dialog contains the text, and press() clicks
        // its positive button; the pause goes through only after that.
        awaitDialog("The mower stops within 20 seconds.").press()
        activity.awaitText(string(R.string.mower_status_pause))
        assertEquals(MowerDevice.State.PAUSE, mower.state)
        activity.status.mowerStatusStartAction.tap()
        activity.awaitText(string(R.string.mower_status_mowing))
        activity.status.mowerStatusPauseAction.tap()
        activity.awaitText(string(R.string.mower_status_pause))
        // The second pause shows no warning, since openDialog returns null when the latest dialog
        // is not showing.
        assertEquals(null, MowerApp.openDialog())

        activity.status.mowerStatusHomeAction.tap()
        activity.awaitText(string(R.string.mower_status_going_home))
        assertEquals(MowerDevice.State.SEARCHING_HOME, mower.state)
    }

    @Test
    fun startIsRefusedWhenTheMowerCannotStartAndOnALowBattery() {
        val mower = newOwner()
        val activity = launch(mower)
        // Lifted since its last status: it does not start
        mower.error = 2
        // The screen still holds the status read at launch, so Start is enabled; the refusal
        // therefore arrives only as a dialog after the command, and the mower stays at HOME.
        activity.status.mowerStatusStartAction.tap()
        awaitDialog(string(R.string.error_command_cannot_be_executed)).press()
        assertEquals(MowerDevice.State.HOME, mower.state)

        mower.error = 0; mower.battery = 25
        activity.pullToRefresh()
        activity.awaitText("25%")
        activity.status.mowerStatusStartAction.tap()
        // Below the 30% threshold the app refuses Start itself. The last command is still the
        // pull's "0", so no start command reached the mower.
        awaitDialog("The battery needs at least 30% to run this command.")
        assertEquals("0", mower.lastCode())
        assertEquals(MowerDevice.State.HOME, mower.state)
    }

    @Test
    fun rainDelaySendsItsHoursMinutesAndMowWhenRainingSwitch() {
        val mower = newOwner()
        val activity = launch(mower)
        activity.openFromDrawer(R.id.nav_rain_delay)
        val screen = activity.awaitScreen<RainDelayFragment>().viewBinding
        // The toggler is enabled only once the screen has loaded the mower's current settings.
        idleUntil { screen.mowWhenRainingToggler.isEnabled }
        assertTrue(screen.mowWhenRainingCheckbox.isChecked)
        // Unchecks "mow when raining", so the delay set by the pickers is saved.
        screen.mowWhenRainingToggler.tap()
        screen.hoursPicker.value = 2
        screen.minutesPicker.value = 1
        activity.save()
        activity.awaitStatusScreen()
        // Hours 2 with minutes index 1 gives 150: index 1 shows "30", as the reopened screen
        // confirms, so 2 × 60 + 30 = 150 minutes.
        assertEquals(150, mower.rainDelay)

        // Opened again, it shows what the mower keeps; mowing when it rains sends no delay
        activity.openFromDrawer(R.id.nav_rain_delay)
        val again = activity.awaitScreen<RainDelayFragment>().viewBinding
        idleUntil { again.mowWhenRainingToggler.isEnabled }
        // The reopened screen reads back what the mower holds: unchecked, 2 hours, and the minutes
        // picker on the entry shown as "30".
        assertFalse(again.mowWhenRainingCheckbox.isChecked)
        assertEquals(2, again.hoursPicker.value)
        assertEquals("30", again.minutesPicker.displayedValues[again.minutesPicker.value])
        again.mowWhenRainingToggler.tap()
        activity.save()
        activity.awaitStatusScreen()
        // Re-checking the switch saves a delay of 0, whatever the pickers show.
        assertEquals(0, mower.rainDelay)
    }

    @Test
    fun firmwareShowsInstalledAndLatestSwitchesAutoUpgradeAndStartsAnUpdate() {
        val mower = newOwner()
        val activity = launch(mower)
        activity.openFromDrawer(R.id.nav_firmware_update)
        val screen = activity.awaitScreen<FirmwareUpdateFragment>().viewBinding
        // awaitText matches substrings, so this waits until the latest version has loaded from the
        // cloud.
        activity.awaitText("Latest version: 3.20.4")
        assertEquals("Current version: 3.13.1", screen.firmwareUpdatePrimaryText.text.toString())
        idleUntil { screen.firmwareUpdateCheckbox.isEnabled }
        assertTrue(screen.firmwareUpdateCheckbox.isChecked)

        // Showing the switch's state echoes it to the cloud, and the answer shows it again: a user reads the screen first
        activity.settle()
        screen.firmwareUpdateCheckbox.tap()
        // The cloud's copy of the mower's settings, which the app's save writes to; it is read
        // live inside the await below.
        val settings = MowerApp.standIns.cloud.mowers.getValue(mower.serialNumber).settings
        // The save runs asynchronously, so the test keeps running the app until the cloud holds
        // "false" instead of checking right after the tap.
        activity.await("auto-upgrade off") { settings["firmware_auto_upgrade"]?.jsonPrimitive?.content == "false" }

        screen.firmwareUpdateActionBtn.tap()
        awaitDialog(string(R.string.firmware_update_firmware_update_command_queued))
        assertEquals(3.2, mower.firmware, 0.0)
    }

    /** Opens the settings from the drawer, once they show the mower. */
    private fun MainActivity.openSettings(mower: MowerDevice) = openFromDrawer(R.id.nav_settings).let {
        // Waits for the mower's name before returning the binding, so the settings have loaded and
        // the checkbox and level fields hold the mower's values.
        awaitText("Mower ${mower.serialNumber}")
        awaitScreen<SettingsFragment>().viewBinding
    }

    @Test
    fun settingsSwitchPushNotificationsAndTheirLevelAndRenameTheMower() {
        val mower = newOwner()
        val activity = launch(mower)
        val settings = MowerApp.standIns.cloud.mowers.getValue(mower.serialNumber).settings
        // Reads one setting from the cloud as a string, or null if the key is absent.
        fun setting(key: String) = settings[key]?.jsonPrimitive?.content
        var screen = activity.openSettings(mower)
        assertTrue(screen.settingsNotificationsEnabledCheckbox.isChecked)
        assertEquals(string(R.string.common_warnings), screen.notificationLevelTextView.text.toString())

        // Notices instead of warnings, picked from the level's list
        screen.changeNotificationLevelBtn.tap()
        // The level list's rows are bound asynchronously; row 0 must exist before it can be
        // tapped.
        idleUntil { MowerApp.openDialog()?.getRecyclerView()?.findViewHolderForAdapterPosition(0) != null }
        // Row 0 is the notices level, which the reopened screen confirms below.
        MowerApp.openDialog()!!.getRecyclerView().findViewHolderForAdapterPosition(0)!!.itemView.tap()
        activity.save()
        activity.awaitStatusScreen()
        // Saving returns to the status screen at once, but the cloud update may come later, so the
        // test waits for it.
        activity.await("notices") { setting("push_notifications_level") == "notice" }

        // No notifications
        screen = activity.openSettings(mower)
        assertEquals(string(R.string.common_notices), screen.notificationLevelTextView.text.toString())
        // Unchecks notifications; the saved value reaches the cloud as the string "false".
        screen.settingsNotificationsEnabledToggler.tap()
        activity.save()
        activity.awaitStatusScreen()
        activity.await("notifications off") { setting("push_notifications") == "false" }

        // A new name; an empty one is refused
        activity.openSettings(mower).settingsChangeNameBtn.tap()
        val name = activity.awaitScreen<ChangeNameFragment>().viewBinding.changeNameEditText
        assertEquals("Mower ${mower.serialNumber}", name.text.toString())
        // A blank name is refused with a dialog and the screen stays put, so the field can be
        // edited again and saved.
        name.setText("  ")
        activity.save()
        awaitDialog(string(R.string.error_invalid_name)).press()
        name.setText("Back lawn")
        activity.save()
        activity.awaitStatusScreen()
        // The status screen shows the new name in capitals after a prefix, while the cloud keeps
        // it exactly as typed.
        activity.awaitText("LAWNBRAND BACK LAWN")
        assertEquals("Back lawn", setting("name"))
    }

    @Test
    fun unpairingTheOnlyMowerLeadsToAddingOne() {
        val mower = newOwner()
        val activity = launch(mower)
        activity.openSettings(mower).unpairBtn.tap()
        awaitDialog(string(R.string.settings_settings_unpair_confirmation)).press()
        // Compares the class by its simple name, as the test does not reference the class itself.
        idleUntil { activity.screen?.javaClass?.simpleName == "SerialNumberQrFragment" }
        // The cloud still knows the mower but no longer links it to a user.
        assertEquals(null, MowerApp.standIns.cloud.mowers.getValue(mower.serialNumber).userId)
        activity.settle()
        // After the app settles, the activity still has a current dialog but it is no longer
        // showing; the !! fails if the activity never had one.
        assertFalse(activity.currentDialog!!.isShowing)
    }

    @Test
    fun deviceInfoShowsModelSerialNumberMacAddressAndFirmware() {
        val mower = newOwner()
        val activity = launch(mower)
        activity.openFromDrawer(R.id.nav_device_info)
        activity.awaitScreen<DeviceInfoFragment>()
        // Substring match on the installed firmware's major and minor version, which the firmware
        // screen shows in full.
        activity.awaitText("3.13")
        activity.awaitText("Stand-in Wi-Fi mower")
        assertTrue(activity.texts.containsAll(listOf(mower.serialNumber, mower.macAddress)))
    }

    /** Drawn with real fonts, so that the title's length shows. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDrawerFollowsTheMowerPickedFromTheList() {
        val first = newOwner()
        // The cloud's record of the first mower's owner, found by the e-mail that newOwner gave
        // that user.
        val owner = MowerApp.standIns.cloud.user("user${first.serialNumber.drop(2)}@example.com")
        // The second mower goes to the same owner with a much longer serial number and product 4,
        // which gives it a long title and no rain delay.
        val second = MowerApp.standIns.addMower(first.serialNumber + "0000000000000000B", owner, productId = 4)
        val activity = launch(first)
        activity.awaitText("LAWNBRAND MOWER ${first.serialNumber}")
        val shown = listOf(R.id.nav_schedule, R.id.nav_rain_delay, R.id.nav_firmware_update, R.id.nav_settings, R.id.nav_device_info)
        assertTrue(shown.all { activity.drawerItem(it).isVisible })
        // With a mower, the home item is titled with the mower's status text and uses the home
        // icon.
        assertEquals(string(R.string.mower_status_home), activity.drawerItem(R.id.nav_home).title)
        assertEquals(R.drawable.ic_home, shadowOf(activity.drawerItem(R.id.nav_home).icon).createdFromResId)

        activity.openFromDrawer(R.id.nav_my_landxcapes)
        val list = activity.awaitScreen<MowersListFragment>().viewBinding.mowersList
        activity.awaitText("Lawnbrand Mower ${second.serialNumber}")
        // The list shows both of the owner's mowers; position 1 is the second, added later.
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.tap()
        activity.awaitStatusScreen()
        activity.awaitText("LAWNBRAND MOWER ${second.serialNumber}")
        // Its long title stays clear of the drawer's icon
        val bar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's first ImageButton child is taken as the drawer's icon.
        val icon = (0 until bar.childCount).map(bar::getChildAt).first { it is ImageButton }
        val title = activity.findViewById<View>(R.id.toolbar_title)
        // icon.right > 0 holds only once the toolbar has been laid out, so the test waits for
        // layout before comparing edges.
        activity.await("title clear of the icon") { icon.right > 0 && title.left >= icon.right }
        // The second mower has no rain delay
        idleUntil { !activity.drawerItem(R.id.nav_rain_delay).isVisible }
        assertTrue((shown - R.id.nav_rain_delay).all { activity.drawerItem(it).isVisible })
    }
}
