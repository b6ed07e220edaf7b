/*
 * Drives the weekly and daily schedule screens through Robolectric. Each test uses openWeek to
 * build a new owner whose mower mows only on Mondays, waits until the cloud holds that status, and
 * opens the week from the drawer. editDay then sets one day through the day screen and saves it
 * back to the week. The servers start once per class with a weekly cap, and MowerApp.close runs
 * after each test, so every test begins with a new owner and mower.
 */
package app.schedule

import android.widget.ImageView
import app.command.payloads.Scheduler
import app.errors.idleUntil
import app.settings.MowerApp
import app.settings.MowerApp.awaitDialog
import app.settings.MowerApp.awaitScreen
import app.settings.MowerApp.awaitStatusScreen
import app.settings.MowerApp.awaitText
import app.settings.MowerApp.launch
import app.settings.MowerApp.newOwner
import app.settings.MowerApp.openFromDrawer
import app.settings.MowerApp.press
import app.settings.MowerApp.save
import app.settings.MowerApp.string
import app.settings.MowerApp.tap
import com.caldetro.landxcape.R
import com.caldetro.landxcape.features.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.servers.mower.MowerDevice

/** The weekly schedule and a day's schedule, from MainActivity, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ScheduleScreensTest {
    companion object {
        /**
         * The cap is given in minutes; the last test goes over it and expects a refusal that
         * speaks of 4 hours.
         */
        @BeforeClass @JvmStatic fun startStandIns() {
            // Four hours of mowing a week at most
            MowerApp.startStandIns().cloud.products.first { it.id == 1 }.maximumWeeklyScheduledTime = 240
        }
        @AfterClass @JvmStatic fun stopStandIns() = MowerApp.standIns.close()
    }

    @After fun close() = MowerApp.close()

    /** A mower that mows on Mondays from 9:00 for two and a half hours, edge included, and its week on screen. */
    private fun openWeek(): Pair<MowerDevice, MainActivity> {
        val mower = newOwner()
        // Index 1 of the seven slots is Monday, 150 minutes from 09:00 with the edge cut. The
        // other six start at 10:00 with no duration and no edge, so the week totals 150 minutes.
        mower.schedule = Scheduler(List(7) { Scheduler.Slot(if (it == 1) "09:00" else "10:00", if (it == 1) 150 else 0, it == 1) }, null, Scheduler.Mode.APP.value)
        mower.publishStatus()
        val cloud = MowerApp.standIns.cloud.mowers.getValue(mower.serialNumber)
        // Waits until the cloud's last status carries Monday's start time, so the app that
        // launches next reads this schedule and not an earlier one.
        idleUntil { cloud.lastStatus?.first.toString().contains("\"09:00\"") }
        val activity = launch(mower)
        activity.openFromDrawer(R.id.nav_schedule)
        activity.awaitScreen<ScheduleFragment>()
        // Monday's start time on screen shows that the week has loaded.
        activity.awaitText("09:00 AM")
        return mower to activity
    }

    /**
     * Looks the fragment up on each use, so a read after a day is saved sees the week that is
     * shown again.
     */
    private val MainActivity.week get() = awaitScreen<ScheduleFragment>().viewBinding

    /** Opens the day in [row] of the week (1 is Sunday) and sets its slot, its edge cut switched on. */
    private fun MainActivity.editDay(row: Int, startHour: Int, endHour: Int, endMinutes: Int = 0) {
        // Adapter position 2 is Monday, so the tests' row 3 opens Tuesday, which the mower holds
        // at slots1[2].
        week.week.findViewHolderForAdapterPosition(row)!!.itemView.tap()
        val day = awaitScreen<DayScheduleFragment>().viewBinding
        // The toggler is tapped only while the day is off, so a day that is already enabled stays
        // enabled.
        if (!day.dayScheduleEnabledCheckbox.isChecked) day.dayScheduleIsEnabledToggler.tap()
        // The hour pickers hold the hour less one, and the minute picker holds quarter hours:
        // endMinutes 30 gives value 2.
        day.dayScheduleStartHoursPicker.value = startHour - 1
        day.dayScheduleEndHoursPicker.value = endHour - 1
        day.dayScheduleEndMinutesPicker.value = endMinutes / 15
        // Edge is off on every day but Monday, so one tap switches it on for the days these tests
        // edit.
        day.dayScheduleEdgeRoutineCheckbox.tap()
        save()
    }

    @Test
    fun weekShowsEachDaysSlotsAndTheWeeklyOperatingTime() {
        val (_, activity) = openWeek()
        val monday = activity.week.week.findViewHolderForAdapterPosition(2)!! as ScheduleGridAdapter.ScheduleRowViewHolder
        assertEquals(listOf("Monday", "09:00 AM", "11:30 AM"), listOf(monday.dayView, monday.startTimeView, monday.endTimeView).map { it.text.toString() })
        assertEquals(R.drawable.ic_check, shadowOf((monday.edgeImage as ImageView).drawable).createdFromResId)
        assertEquals("02:30", activity.week.scheduleWeeklyOperatingTimeValue.text.toString())
    }

    @Test
    fun aDayIsEditedAndTheWeekSavedToTheMower() {
        val (mower, activity) = openWeek()
        activity.editDay(3, startHour = 8, endHour = 9)
        // Monday's 150 minutes plus Tuesday's 60 make 210, shown as 03:30.
        activity.awaitText("03:30")
        activity.save()
        activity.awaitStatusScreen()
        // Tuesday now runs from 08:00 for 60 minutes with the edge cut, and Monday is left as it
        // was.
        assertEquals(Scheduler.Slot("08:00", 60, true), mower.schedule.slots1[2])
        assertEquals(Scheduler.Slot("09:00", 150, true), mower.schedule.slots1[1])
    }

    @Test
    fun aDayEndingBeforeItStartsAndAWeekPastTheMaximumAreRefused() {
        val (mower, activity) = openWeek()
        activity.editDay(3, startHour = 10, endHour = 8)
        // An end at 08:00 before a start at 10:00 brings up the times error, and the day screen
        // stays open after it.
        awaitDialog(string(R.string.error_schedule_times)).press()
        activity.awaitScreen<DayScheduleFragment>()

        // Mowing until midnight is a day's end, but the week then holds more than its four hours
        activity.awaitScreen<DayScheduleFragment>().viewBinding.dayScheduleEndHoursPicker.value = 11
        activity.save()
        // Tuesday from 10:00 to midnight is 840 minutes; with Monday's 150 the week shows 990
        // minutes as 16:30.
        activity.awaitText("16:30")
        activity.save()
        // Saving the week is refused by the 240-minute cap, so the mower still holds zero minutes
        // for Tuesday.
        awaitDialog("The schedule can hold at most 4 hours.").press()
        assertEquals(0, mower.schedule.slots1[2].duration)
    }
}
