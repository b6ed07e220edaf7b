package app.schedule

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.errors.translation.TimeSlots
import app.errors.translation.localizedWeekday
import app.flow.Weekday
import app.flow.minutesOfDay
import app.mower.MowerScheduler
import app.ui.base.BaseFragment
import app.ui.databinding.DayScheduleBinding
import com.caldetro.landxcape.R
import javax.inject.Inject

class DayScheduleFragment : BaseFragment<DayScheduleBinding>() {
    @Inject
    lateinit var uiFormatter: TimeSlots

    private val titleVisible = true
    private val subtitleVisible = true
    private val edgeRoutineEnabled = false

    private lateinit var day: Weekday

    private lateinit var slot: MowerScheduler.Slot

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so uiFormatter is set before the observer uses it.
        getAppComponent().inject(this)

        super.onCreate(savedInstanceState)

        // The cast throws if ARG_DAY is missing, so build this fragment with newInstance.
        day = (arguments?.getSerializable(ARG_DAY) as Weekday)
        getScheduleController().getSchedule().observe(this) { schedule ->
            slot = schedule?.slotsForDay(day)?.firstOrNull() ?: MowerScheduler.Slot.getEmpty()
            // An inverted slot marks the day as disabled.
            binding.dayScheduleEnabledCheckbox.isChecked = !slot.isInverted()
            setDetailsVisible(binding.dayScheduleEnabledCheckbox.isChecked)
            binding.dayScheduleEdgeRoutineCheckbox.isChecked = slot.isBorderCut()

            val startTime = uiFormatter.toPickerIndices(slot.getStart())
            binding.dayScheduleStartHoursPicker.value = startTime.first
            binding.dayScheduleStartMinutesPicker.value = startTime.second
            // A null meridian falls back to index 0. This happens in 24-hour mode, where the
            // meridian pickers are hidden.
            binding.dayScheduleStartMeridianPicker.value = startTime.third ?: 0
            val endTime = uiFormatter.toPickerIndices(slot.getEnd())
            binding.dayScheduleEndHoursPicker.value = endTime.first
            binding.dayScheduleEndMinutesPicker.value = endTime.second
            binding.dayScheduleEndMeridianPicker.value = endTime.third ?: 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dayScheduleIsEnabledToggler.setOnClickListener {
            binding.dayScheduleEnabledCheckbox.toggle()
            setDetailsVisible(binding.dayScheduleEnabledCheckbox.isChecked)
        }
        binding.dayScheduleEnabledCheckbox.setOnCheckedChangeListener { _, isChecked -> setDetailsVisible(isChecked) }

        binding.dayScheduleEdgeRoutineInfo.setOnClickListener {
            showInfoDialog(R.string.schedule_manual_schedule_day_edge_routine, R.drawable.ic_edge_routine, R.string.schedule_edge_routine_info_text)
        }

        // The hidden meridian pickers still pass their value to toLocalTime.
        if (DateFormat.is24HourFormat(requireContext())) {
            binding.dayScheduleStartMeridianPicker.visibility = View.GONE
            binding.dayScheduleEndMeridianPicker.visibility = View.GONE
        } else {
            binding.dayScheduleStartMeridianPicker.visibility = View.VISIBLE
            binding.dayScheduleEndMeridianPicker.visibility = View.VISIBLE
        }

        // Picker values are indices into the label arrays, not clock numbers. toPickerIndices and
        // toLocalTime convert between the two.
        binding.dayScheduleStartHoursPicker.minValue = 0
        binding.dayScheduleStartHoursPicker.maxValue = uiFormatter.hourLabels.size - 1
        binding.dayScheduleStartHoursPicker.displayedValues = uiFormatter.hourLabels

        binding.dayScheduleStartMinutesPicker.minValue = 0
        binding.dayScheduleStartMinutesPicker.maxValue = uiFormatter.minuteLabels.size - 1
        binding.dayScheduleStartMinutesPicker.displayedValues = uiFormatter.minuteLabels

        binding.dayScheduleStartMeridianPicker.minValue = 0
        binding.dayScheduleStartMeridianPicker.maxValue = uiFormatter.amPmLabels.size - 1
        binding.dayScheduleStartMeridianPicker.displayedValues = uiFormatter.amPmLabels

        binding.dayScheduleEndHoursPicker.minValue = 0
        binding.dayScheduleEndHoursPicker.maxValue = uiFormatter.hourLabels.size - 1
        binding.dayScheduleEndHoursPicker.displayedValues = uiFormatter.hourLabels

        binding.dayScheduleEndMinutesPicker.minValue = 0
        binding.dayScheduleEndMinutesPicker.maxValue = uiFormatter.minuteLabels.size - 1
        binding.dayScheduleEndMinutesPicker.displayedValues = uiFormatter.minuteLabels

        binding.dayScheduleEndMeridianPicker.minValue = 0
        binding.dayScheduleEndMeridianPicker.maxValue = uiFormatter.amPmLabels.size - 1
        binding.dayScheduleEndMeridianPicker.displayedValues = uiFormatter.amPmLabels
    }

    /**
     * The flags are constants: back and refresh are always enabled, and the menu never is.
     */
    override fun isBackEnabled() = titleVisible

    override fun isRefreshEnabled() = subtitleVisible

    override fun isMenuEnabled(): Boolean = edgeRoutineEnabled

    override fun getTitle(): String = localizedWeekday(day)

    override fun getSaveText(): String = getString(R.string.common_done)

    override fun onBackAction() {
        super.onBackAction()

        val enabled = binding.dayScheduleEnabledCheckbox.isChecked
        val edgeRoutine = binding.dayScheduleEdgeRoutineCheckbox.isChecked
        val start = uiFormatter.toLocalTime(
            binding.dayScheduleStartHoursPicker.value,
            binding.dayScheduleStartMinutesPicker.value,
            binding.dayScheduleStartMeridianPicker.value
        )
        // A start later than the end is rejected unless the end is 00:00, so 22:00–00:00 is saved
        // but 22:00–06:00 shows an error. A disabled day skips this check.
        val end = uiFormatter.toLocalTime(
            binding.dayScheduleEndHoursPicker.value,
            binding.dayScheduleEndMinutesPicker.value,
            binding.dayScheduleEndMeridianPicker.value
        )

        //midnight is not contained within a slot
        if (enabled && start > end && end.minutesOfDay() > 0) {
            // Nothing is saved and the screen stays open, so the user can correct the times.
            hideLoading()
            showErrorDialog(R.string.error_schedule_times)
        } else {
            if (enabled) {
                // This replaces every slot of the day with this one slot. copy keeps the loaded
                // slot's other fields and sets only start, end and edge routine.
                getScheduleController().setDay(day, listOf(slot.copy(start, end, edgeRoutine)))
            } else {
                // A disabled day is stored as an empty slot list.
                getScheduleController().setDay(day, emptyList())
            }
            getMainActivity().onBackPressed()
        }
    }

    /**
     * This requires a ScheduleFragment tagged with its simple class name in the activity's
     * fragment manager. Otherwise the cast throws.
     */
    private fun getScheduleController() = (getMainActivity().supportFragmentManager
        .findFragmentByTag(ScheduleFragment::class.simpleName) as ScheduleFragment).getSchedulerViewModel()

    private fun setDetailsVisible(isEnabled: Boolean) {
        if (isEnabled) {
            binding.dayScheduleEdgeRoutineCheckbox.visibility = View.VISIBLE
            binding.dayScheduleEdgeRoutineLabel.visibility = View.VISIBLE
            binding.dayScheduleEdgeRoutineInfo.visibility = View.VISIBLE
            binding.dayScheduleStartEndWrapper.visibility = View.VISIBLE
        } else {
            binding.dayScheduleEdgeRoutineCheckbox.visibility = View.INVISIBLE
            binding.dayScheduleEdgeRoutineLabel.visibility = View.INVISIBLE
            binding.dayScheduleEdgeRoutineInfo.visibility = View.INVISIBLE
            binding.dayScheduleStartEndWrapper.visibility = View.INVISIBLE
            // Unchecking edge routine keeps a disabled day from carrying it. INVISIBLE keeps the
            // layout height.
            binding.dayScheduleEdgeRoutineCheckbox.isChecked = isEnabled
        }
    }

    companion object {
        private const val ARG_DAY = "com.caldetro.landxcape.features.mower.schedule.day"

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
