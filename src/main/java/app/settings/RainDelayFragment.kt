/*
 * Screen for the mower's rain delay: it shows the delay read from the mower status and, on
 * leaving, sends the chosen setting back. Status arrives through the MowerViewModel observer into
 * applyStatus, which fills the hour and minute pickers and the mow-when-raining checkbox and
 * unlocks the controls. On back, onBackAction reads those widgets and calls setRainDelayTime.
 * RainDelayViewModel then reports WORKING, COMPLETE or an error, which shows progress, leaves the
 * screen, or goes through handleFailure. Errors from both view models are cleared after they are
 * handled.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import app.errors.CompletableViewModel.State
import app.mower.MowerException
import app.mower.MowerStatus
import app.mower.status.RainDelayViewModel
import app.mower.viewmodel.MowerViewModel
import app.ui.base.CallbackFragment
import app.ui.databinding.RainDelayBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.caldetro.landxcape.R
import java.util.Locale
import java.util.concurrent.TimeoutException

class RainDelayFragment : CallbackFragment<RainDelayBinding>() {


    /**
     * ViewModels
     */
    private lateinit var rainDelayViewModel: RainDelayViewModel
    private lateinit var statusViewModel: MowerViewModel

    /**
     * Mower Data
     */
    private val minuteLabels: Array<String?> = arrayOf("0", "30")
    /**
     * Each hour index equals its hour count, from 0 to 12.
     */
    private val hourLabels: Array<String?> = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")
    /**
     * Set only in applyStatus after a non-null status; isBackEnabled reports false until then.
     */
    private var hasStatusLoaded = false

    override val title: String?
        get() = getString(R.string.common_rain_delay)

    override val isDismissible: Boolean
        get() {
            // Reading this property returns to the mower status screen as a side effect, and it
            // always reports false.
            dialogManager.showLogoutScreen(mainActivity)
            return false
        }

    override val isRefreshEnabled: Boolean = true

    override val isBackEnabled: Boolean
        get() = hasStatusLoaded

    override val isMenuEnabled: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The controls stay disabled and the delay pickers hidden until applyStatus receives a
        // status.
        viewBinding.mowWhenRainingToggler.isEnabled = false
        viewBinding.whyRainDelayInfoBtn.isEnabled = false
        viewBinding.delayTimeWrapper.visibility = View.INVISIBLE

        viewBinding.hoursPicker.minValue = 0
        viewBinding.hoursPicker.maxValue = hourLabels.size - 1
        viewBinding.hoursPicker.displayedValues = hourLabels
        viewBinding.minutesPicker.minValue = 0
        viewBinding.minutesPicker.displayedValues = minuteLabels
        viewBinding.minutesPicker.maxValue = minuteLabels.size - 1

        // Checked means mow when raining, i.e. no delay, so the pickers are hidden; unchecked
        // shows them.
        viewBinding.mowWhenRainingCheckbox.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            viewBinding.delayTimeWrapper.visibility = if (isChecked) View.INVISIBLE else View.VISIBLE }

        // The whole row acts as a toggle by flipping the checkbox, which in turn fires the
        // listener above.
        viewBinding.mowWhenRainingToggler.setOnClickListener {
            viewBinding.mowWhenRainingCheckbox.isChecked = !viewBinding
                .mowWhenRainingCheckbox.isChecked
        }

        viewBinding.whyRainDelayInfoBtn.setOnClickListener {
            showInfoDialog(
                    title = R.string.rain_delay_rain_delay_why_rain_delay,
                    image = R.drawable.ic_rain_delay_info,
                    body = R.string.rain_delay_rain_delay_info_text)
        }

        // Quantity 2 selects the plural form of the hour string, lowercased in the device locale.
        viewBinding.hoursLabel.text = resources
                .getQuantityString(R.plurals.common_hour, 2).lowercase(Locale.getDefault())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected members are ready for it and for the
        // ViewModelProvider calls below.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        // Initialize Mower Data
        statusViewModel = ViewModelProvider(this, viewModelFactory)
                .get(MowerViewModel::class.java)
        statusViewModel.status.observe(this, this::applyStatus)
        statusViewModel.errors.observe(this, { throwable: Throwable? ->
            if (throwable != null) {
                try {
                    handleFailure(throwable)
                } finally {
                    // Clearing the error in finally means an observer that sees the LiveData
                    // again, e.g. after a lifecycle restart, does not handle the same failure
                    // twice, even if handleFailure throws.
                    statusViewModel.mutableErrors.value = null
                }
            }
        })

        // Rain Delay
        rainDelayViewModel = ViewModelProvider(this, viewModelFactory)
                .get(RainDelayViewModel::class.java)
        // There are two separate observers on the same state: one shows progress while the save
        // runs, and the next closes the screen once it completes.
        rainDelayViewModel.state.observe(this, { state: State ->
            if (state == State.WORKING) showProgress()
        })
        rainDelayViewModel.state.observe(this, { state: State ->
            if (state == State.COMPLETE) {
                hideLoading()
                mainActivity.onBackPressed()
            }
        })
        rainDelayViewModel.errors.observe(this, { throwable: Throwable? ->
            if (throwable != null) {
                try {
                    handleFailure(throwable)
                } finally {
                    rainDelayViewModel.mutableErrors.value = null
                }
            }
        })
    }

    fun applyStatus(status: MowerStatus?) {
        // With no status, the checkbox is forced checked and the pickers hidden. The user is told,
        // and the screen goes back once they confirm.
        if (status == null) {
            viewBinding.mowWhenRainingCheckbox.isChecked = true
            viewBinding.delayTimeWrapper.visibility = View.INVISIBLE
            askUser(R.string.error_no_status_available, R.string.common_ok) {
                mainActivity.onBackPressed()
            }
            return
        }

        viewBinding.mowWhenRainingToggler.isEnabled = true
        viewBinding.whyRainDelayInfoBtn.isEnabled = true
        hasStatusLoaded = true

        // For example, a delay of 150 minutes gives hours index 2. Because 150 is not 0, the
        // checkbox is unchecked and the pickers are shown.
        viewBinding.hoursPicker.value = status.info.rainDelayMinutes / 60
        viewBinding.minutesPicker.value = status.info.rainDelayMinutes % 60
        // A zero delay is shown as mowing when raining.
        viewBinding.mowWhenRainingCheckbox.isChecked = status.info.rainDelayMinutes == 0
        viewBinding.delayTimeWrapper.visibility = if (viewBinding.mowWhenRainingCheckbox
                        .isChecked) View.INVISIBLE else View.VISIBLE
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) = RainDelayBinding.inflate(inflater, container, attachToParent)

    override fun handleFailure(failure: Throwable) {
        // Loading is hidden first so progress shown for the WORKING state does not stay on screen
        // behind the dialog.
        hideLoading()
        when (failure) {
            is MowerException -> {
                showErrorDialog(R.string.error_save_configuration)
            }
            is TimeoutException -> {
                // A timeout offers Retry, bound to retry, or Cancel.
                askUserWithDismiss(
                    R.string.error_mower_offline,
                    R.string.common_retry, R.string.common_cancel,
                    this::retry
                )
            }
            is UnsupportedOperationException -> {
                showErrorDialog(R.string.error_mower_not_connected)
            }
            else -> {
                // Any other failure goes to the base class handling.
                super.handleFailure(failure)
            }
        }
    }

    override fun onBackAction() {
        // The callback receives an attempt counter, which is logged with the command name before
        // the save is requested.
        setCounterListener { counter: Int ->
            FirebaseAnalytics.getInstance(requireContext()).logEvent("mower_config") {
                param("command", "rain_delay")
                param("attempts", counter.toString())
            }

            // enabled is the inverse of the checkbox. Picker indices map back through the label
            // arrays, so hours index 2 and minutes index 1 send 2 hours and 30 minutes.
            rainDelayViewModel.setRainDelayTime(
                enabled = !viewBinding.mowWhenRainingCheckbox.isChecked,
                hours = Integer.valueOf(hourLabels[viewBinding.hoursPicker.value]!!),
                minutes = Integer.valueOf(minuteLabels[viewBinding.minutesPicker.value]!!)
            )
        }
    }

    companion object {
        /**
         * Takes no arguments; each call returns a new fragment.
         */
        fun createFragment(): RainDelayFragment {
            return RainDelayFragment()
        }
    }
}
