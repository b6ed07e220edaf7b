/*
 * Edits one weekday's mowing slot. The weekday comes from the fragment arguments. The first slot
 * for that day is read from the schedule fragment's view model and shown in two checkboxes and six
 * number pickers. On back action, the picker indices are turned back into times and written to the
 * view model. The slot field is shared by the observer set up in onCreate and by onBackAction,
 * which saves a copy of it holding the edited values.
 */
package app.schedule

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.errors.translation.TimeSlots
import app.errors.translation.WeekdayNamesKt.localizedWeekday
import app.flow.Weekday
import app.flow.LocalTimeKt.minutesOfDay
import app.mower.MowerScheduler
import app.ui.base.BaseFragment
import app.ui.databinding.DayScheduleBinding
import com.caldetro.landxcape.R
import javax.inject.Inject

class DayScheduleFragment : BaseFragment<DayScheduleBinding>() {
    /**
     * Converts between times and picker indices and supplies the picker labels.
     */
    @Inject
    lateinit var uiFormatter: TimeSlots

    /**
     * Fixed values returned by isBackEnabled, isRefreshEnabled and isMenuEnabled below.
     */
    private val titleVisible = true
    private val subtitleVisible = true
    private val edgeRoutineEnabled = false

    /**
     * Set in onCreate, so title cannot be read before then.
     */
    private lateinit var day: Weekday

    /**
     * Assigned only when the schedule observer fires, and onBackAction copies it, so the observer
     * must have run at least once before back is pressed.
     */
    private lateinit var slot: MowerScheduler.Slot

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first so that uiFormatter is set before the observer below can use it.
        appComponent.inject(this)

        super.onCreate(savedInstanceState)

        // The cast fails if the argument is missing, so instances should be created through
        // newInstance.
        day = (arguments?.getSerializable(ARG_DAY) as Weekday)
        getScheduleController().schedule.observe(this) { schedule ->
            slot = schedule?.slotsForDay(day)?.firstOrNull() ?: MowerScheduler.Slot.EMPTY
            viewBinding.dayScheduleEnabledCheckbox.isChecked = !slot.isInverted
            // Called explicitly because assigning the same checked state again does not fire the
            // change listener.
            setDetailsVisible(viewBinding.dayScheduleEnabledCheckbox.isChecked)
            viewBinding.dayScheduleEdgeRoutineCheckbox.isChecked = slot.borderCut

            // The third index is null when there is no meridian part, so the meridian picker gets
            // 0.
            val startTime = uiFormatter.toPickerIndices(slot.getStart())
            viewBinding.dayScheduleStartHoursPicker.value = startTime.first
            viewBinding.dayScheduleStartMinutesPicker.value = startTime.second
            viewBinding.dayScheduleStartMeridianPicker.value = startTime.third ?: 0
            val endTime = uiFormatter.toPickerIndices(slot.getEnd())
            viewBinding.dayScheduleEndHoursPicker.value = endTime.first
            viewBinding.dayScheduleEndMinutesPicker.value = endTime.second
            viewBinding.dayScheduleEndMeridianPicker.value = endTime.third ?: 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicking the row toggles the checkbox, and the listener below also reacts to the new
        // state.
        viewBinding.dayScheduleIsEnabledToggler.setOnClickListener {
            viewBinding.dayScheduleEnabledCheckbox.toggle()
            setDetailsVisible(viewBinding.dayScheduleEnabledCheckbox.isChecked)
        }
        viewBinding.dayScheduleEnabledCheckbox.setOnCheckedChangeListener { _, isChecked -> setDetailsVisible(isChecked) }

        viewBinding.dayScheduleEdgeRoutineInfo.setOnClickListener {
            showInfoDialog(R.string.schedule_manual_schedule_day_edge_routine, R.drawable.ic_edge_routine, R.string.schedule_edge_routine_info_text)
        }

        // The meridian pickers are hidden in 24-hour mode, but onBackAction still passes their
        // values to toLocalTime.
        if (DateFormat.is24HourFormat(requireContext())) {
            viewBinding.dayScheduleStartMeridianPicker.visibility = View.GONE
            viewBinding.dayScheduleEndMeridianPicker.visibility = View.GONE
        } else {
            viewBinding.dayScheduleStartMeridianPicker.visibility = View.VISIBLE
            viewBinding.dayScheduleEndMeridianPicker.visibility = View.VISIBLE
        }

        // Picker values are indices into the label arrays, so 24 hour labels would give the range
        // 0 to 23.
        viewBinding.dayScheduleStartHoursPicker.minValue = 0
        viewBinding.dayScheduleStartHoursPicker.maxValue = uiFormatter.hourLabels.size - 1
        viewBinding.dayScheduleStartHoursPicker.displayedValues = uiFormatter.hourLabels

        viewBinding.dayScheduleStartMinutesPicker.minValue = 0
        viewBinding.dayScheduleStartMinutesPicker.maxValue = uiFormatter.minuteLabels.size - 1
        viewBinding.dayScheduleStartMinutesPicker.displayedValues = uiFormatter.minuteLabels

        viewBinding.dayScheduleStartMeridianPicker.minValue = 0
        viewBinding.dayScheduleStartMeridianPicker.maxValue = uiFormatter.amPmLabels.size - 1
        viewBinding.dayScheduleStartMeridianPicker.displayedValues = uiFormatter.amPmLabels

        viewBinding.dayScheduleEndHoursPicker.minValue = 0
        viewBinding.dayScheduleEndHoursPicker.maxValue = uiFormatter.hourLabels.size - 1
        viewBinding.dayScheduleEndHoursPicker.displayedValues = uiFormatter.hourLabels

        viewBinding.dayScheduleEndMinutesPicker.minValue = 0
        viewBinding.dayScheduleEndMinutesPicker.maxValue = uiFormatter.minuteLabels.size - 1
        viewBinding.dayScheduleEndMinutesPicker.displayedValues = uiFormatter.minuteLabels

        viewBinding.dayScheduleEndMeridianPicker.minValue = 0
        viewBinding.dayScheduleEndMeridianPicker.maxValue = uiFormatter.amPmLabels.size - 1
        viewBinding.dayScheduleEndMeridianPicker.displayedValues = uiFormatter.amPmLabels
    }

    override val isBackEnabled get() = titleVisible

    override val isRefreshEnabled get() = subtitleVisible

    override val isMenuEnabled: Boolean get() = edgeRoutineEnabled

    override val title: String get() = localizedWeekday(day)

    override val saveText: String get() = getString(R.string.common_done)

    /**
     * Reads the current widget state rather than the observed slot, so unsaved picker edits are
     * what get stored.
     */
    override fun onBackAction() {
        super.onBackAction()

        val enabled = viewBinding.dayScheduleEnabledCheckbox.isChecked
        val edgeRoutine = viewBinding.dayScheduleEdgeRoutineCheckbox.isChecked
        val start = uiFormatter.toLocalTime(
            viewBinding.dayScheduleStartHoursPicker.value,
            viewBinding.dayScheduleStartMinutesPicker.value,
            viewBinding.dayScheduleStartMeridianPicker.value
        )
        val end = uiFormatter.toLocalTime(
            viewBinding.dayScheduleEndHoursPicker.value,
            viewBinding.dayScheduleEndMinutesPicker.value,
            viewBinding.dayScheduleEndMeridianPicker.value
        )

        //midnight is not contained within a slot
        if (enabled && start > end && minutesOfDay(end) > 0) {
            // The screen stays open so the times can be corrected.
            hideLoading()
            showErrorDialog(R.string.error_schedule_times)
        } else {
            if (enabled) {
                // Replaces all of the day's slots with this one, and the copy keeps any other
                // fields of the observed slot.
                getScheduleController().setDay(day, listOf(slot.copy(start, end, edgeRoutine)))
            } else {
                // A disabled day is stored as an empty slot list.
                getScheduleController().setDay(day, emptyList())
            }
            // Leaves the screen only after the controller has been updated.
            mainActivity.onBackPressed()
        }
    }

    /**
     * Finds ScheduleFragment by its simple class name as the tag, and the cast fails if it is not
     * in the activity's fragment manager.
     */
    private fun getScheduleController() = (mainActivity.supportFragmentManager
        .findFragmentByTag(ScheduleFragment::class.simpleName) as ScheduleFragment).schedulerViewModel

    /**
     * INVISIBLE rather than GONE keeps the layout from shifting when the day is toggled.
     */
    private fun setDetailsVisible(isEnabled: Boolean) {
        if (isEnabled) {
            viewBinding.dayScheduleEdgeRoutineCheckbox.visibility = View.VISIBLE
            viewBinding.dayScheduleEdgeRoutineLabel.visibility = View.VISIBLE
            viewBinding.dayScheduleEdgeRoutineInfo.visibility = View.VISIBLE
            viewBinding.dayScheduleStartEndWrapper.visibility = View.VISIBLE
        } else {
            viewBinding.dayScheduleEdgeRoutineCheckbox.visibility = View.INVISIBLE
            viewBinding.dayScheduleEdgeRoutineLabel.visibility = View.INVISIBLE
            viewBinding.dayScheduleEdgeRoutineInfo.visibility = View.INVISIBLE
            viewBinding.dayScheduleStartEndWrapper.visibility = View.INVISIBLE
            // Turning the day off also clears the edge routine choice, and turning it back on does
            // not restore it.
            viewBinding.dayScheduleEdgeRoutineCheckbox.isChecked = isEnabled
        }
    }

    companion object {
        private const val ARG_DAY = "com.caldetro.landxcape.features.mower.schedule.day"

        /**
         * Stores the weekday as a serializable argument so onCreate can read it back under
         * ARG_DAY.
         */
        fun newInstance(day: Weekday): DayScheduleFragment = DayScheduleFragment().apply {
            arguments = Bundle().also {
                it.putSerializable(ARG_DAY, day)
            }
        }
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): DayScheduleBinding = DayScheduleBinding.inflate(layoutInflater, container, attachToParent)

}
