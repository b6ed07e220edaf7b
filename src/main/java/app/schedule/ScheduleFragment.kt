/*
 * Shows the mower's weekly mowing schedule and its total weekly operating time, and saves the
 * schedule when the user backs out. SchedulerViewModel feeds the screen: each schedule emission
 * rebuilds the day list through bindWeek, and each summary emission updates the weekly time label.
 * Leaving through onBackAction registers a listener that logs an analytics event and calls save.
 * The view model's WORKING state then shows progress, COMPLETE closes the screen, and errors are
 * mapped to dialogs or messages by handleFailure and then cleared.
 */
package app.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.errors.CompletableViewModel.State
import app.mower.MowerException
import app.mower.MowerScheduler
import app.mower.SchedulerException
import app.mower.SlotException
import app.mower.status.SchedulerViewModel
import app.ui.base.CallbackFragment
import app.ui.databinding.FragmentScheduleBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.caldetro.landxcape.R
import java.util.concurrent.TimeoutException

class ScheduleFragment : CallbackFragment<FragmentScheduleBinding>() {

    override var isBackEnabled: Boolean = false

    override val isMenuEnabled: Boolean = true

    override val isRefreshEnabled: Boolean = true

    lateinit var schedulerViewModel: SchedulerViewModel

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
            FragmentScheduleBinding.inflate(inflater, container, attachToParent)

    override val title: String get() = getString(R.string.common_schedule)

    override fun handleFailure(failure: Throwable) {
        hideLoading()
        // A Kotlin when takes the first matching branch, so a subtype placed below one of its
        // supertypes here would never reach its own branch.
        when (failure) {
            is SlotException -> {
                showErrorDialog(R.string.error_schedule_times)
            }
            is SchedulerException -> {
                // Puts the whole quotient of maxRetries divided by 60 in place of the TIME
                // placeholder; for example 150 becomes "2", because integer division drops the
                // remainder.
                val message = getString(R.string.error_schedule_maximum_time_limit).replace(
                    resources.getString(R.string.TIME),
                    (failure.maxRetries / 60).toString()
                )
                showMessage(message)
            }
            is MowerException -> {
                showErrorDialog(R.string.error_save_configuration)
            }
            is TimeoutException -> {
                // A timeout offers a retry through the retry callback instead of a plain error
                // dialog.
                askUserWithDismiss(R.string.error_mower_offline, R.string.common_retry, R.string.common_cancel, ::retry)
            }
            is UnsupportedOperationException -> {
                showErrorDialog(R.string.error_mower_not_connected)
            }
            else -> super.handleFailure(failure)
        }
    }

    /**
     * Every read of this property returns to the mower status screen as a side effect, and it
     * always reports false.
     */
    override val isDismissible: Boolean
        get() {
            dialogManager.showLogoutScreen(mainActivity)
            return false
        }

    override fun onBackAction() {
        super.onBackAction()
        // Saving happens inside the listener passed to setCounterListener rather than at once; the
        // result of the save comes back through the state and errors observed in onCreate.
        setCounterListener {
            FirebaseAnalytics.getInstance(requireContext()).logEvent("mower_config",
                ParametersBuilder().apply { param("command", "schedule") }.bundle)
            schedulerViewModel.save()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate and before viewModelFactory is read below.
        appComponent.inject(this)

        super.onCreate(savedInstanceState)

        schedulerViewModel = getCompletableViewModel<SchedulerViewModel>(viewModelFactory).apply {
            schedule.observeNotNull(this@ScheduleFragment) {
                bindWeek(it)
            }
            summary.observeNotNull(this@ScheduleFragment) {
                // Splits the minute total into hours and minutes, so 125 minutes gives "02:05";
                // it.first is not used here.
                viewBinding.scheduleWeeklyOperatingTimeValue.text = String.format("%02d:%02d", it.second.minutes / 60, it.second.minutes % 60)
            }
            state.observeNotNull(this@ScheduleFragment, State.WORKING) {
                showProgress()
            }
            state.observeNotNull(this@ScheduleFragment, State.COMPLETE) {
                hideLoading()
                // Leaves the screen once the save has completed.
                mainActivity.onBackPressed()
            }
            // A handled error is cleared so it is not delivered again
            errors.observe(this@ScheduleFragment, Observer { error ->
                if (error != null) {
                    try {
                        handleFailure(error)
                    } finally {
                        // The finally block clears the error even when handleFailure throws.
                        mutableErrors.value = null
                    }
                }
            })
        }
    }

    private fun bindWeek(scheduler: MowerScheduler) {
        // Runs on each schedule emission and replaces the layout manager and adapter, so the grid
        // shows the latest MowerScheduler. A tap on a day opens that day's dialog, and the second
        // callback argument is ignored.
        viewBinding.week.setHasFixedSize(true)
        viewBinding.week.layoutManager = LinearLayoutManager(context)
        viewBinding.week.adapter = ScheduleGridAdapter(mainActivity, scheduler, { day, _ ->
            dialogManager.showDayDialog(mainActivity, day)
        })
    }

    companion object {
        fun create(): ScheduleFragment {
            return ScheduleFragment()
        }
    }
}
