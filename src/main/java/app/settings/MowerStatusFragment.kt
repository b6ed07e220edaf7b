/*
 * Shows a mower's live status (battery, signal, last update time and the current state or error)
 * and offers start, pause and home commands. onCreate injects dependencies, gets a MowerViewModel
 * and a CommandViewModel, and observes their LiveData. Mower, product and status updates flow into
 * onMowerChanged, onProductChanged and onStatusChanged, which rewrite the bound views. Button taps
 * and swipe-to-refresh go through setCounterListener, log an analytics event with the attempt
 * count it passes in, then call the command view model. Errors from both view models end in
 * handleFailure, and command progress is shown by the swipe container's refreshing spinner.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.base.CallbackFragment
import app.crypto.MowerStatusTextKt.statusStringRes
import app.ui.databinding.FragmentMowerStatusBinding
import app.errors.CompletableViewModel
import app.errors.ErrorViewModel
import app.errors.Localizer
import app.errors.Preferences
import app.errors.ProductWarning
import app.errors.translation.ErrorStatesKt.isErrorInUi
import app.mower.viewmodel.MowerViewModel
import app.mower.status.CommandViewModel
import app.mower.AppException
import app.mower.Mower
import app.mower.MowerException
import app.mower.MowerStatus
import app.mower.MowerStatus.MowerState
import app.mower.Product
import app.mower.StatusException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.caldetro.landxcape.R.drawable
import com.caldetro.landxcape.R.integer
import com.caldetro.landxcape.R.string
import org.joda.time.format.DateTimeFormat
import org.joda.time.DateTimeZone
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import kotlin.math.ceil

class MowerStatusFragment : CallbackFragment<FragmentMowerStatusBinding>() {
    @Inject
    lateinit var formatter: Localizer

    @Inject
    lateinit var preferences: Preferences

    private lateinit var commandViewModel: CommandViewModel
    private lateinit var mowerViewModel: MowerViewModel

    private var toolbarVisible = false
    private var statusBarVisible = false

    override val isBackEnabled: Boolean
        get() = toolbarVisible

    override val isRefreshEnabled: Boolean
        get() = statusBarVisible
    override val isMenuEnabled: Boolean
        get() = true

    override val title: String?
        get() =  null
    /**
     * Short-style date and time formatters in the default zone at the moment the fragment is
     * built; onStatusChanged prints status.time with both, date first.
     */
    private val dateFormatter = DateTimeFormat.shortDate().withZone(DateTimeZone.getDefault())
    private val timeFormatter = DateTimeFormat.shortTime().withZone(DateTimeZone.getDefault())
    /**
     * Reloads mower data each time the fragment returns to the foreground, so the status is not
     * stale after the user comes back.
     */
    override fun onResume() {
        super.onResume()
        mowerViewModel.refresh()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.selectHomeMenuItem()

        // A pull-to-refresh both reloads the mower data and sends a ping command; the spinner is
        // then driven by the command state observers set up in onCreate.
        viewBinding.swipeContainer.setOnRefreshListener {
            setCounterListener { numberOfAttempts ->
                val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                analytics.logEvent("mower_command") {
                    param("command", "ping")
                    param("attempts", numberOfAttempts.toString())
                }
                mowerViewModel.refresh()
                commandViewModel.ping()
            }
        }
        viewBinding.mowerStatusStartAction.setOnClickListener {
            setCounterListener { numberOfAttempts ->
                val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                analytics.logEvent("mower_command") {
                    param("command", "start")
                    param("attempts", numberOfAttempts.toString())
                }
                commandViewModel.start()
            }
        }
        // The warning coroutine and the pause command are independent: the command is sent whether
        // or not the warning is shown.
        viewBinding.mowerStatusPauseAction.setOnClickListener {
            // Warn once that pausing takes effect with a delay
            lifecycleScope.launchWhenStarted {
                // The warning shows only while the PAUSE warning is not yet marked, and markWarned
                // runs right after showing it.
                if (!preferences.hasBeenWarned(ProductWarning.PAUSE)) {
                    // The value 20 fills the {TIME} placeholder in both title and message, so a
                    // text containing "{TIME}" gets "20" in its place.
                    val seconds = 20
                    val message = getString(string.mower_status_mower_status_pause_alert_text)
                        .replace("{TIME}", seconds.toString())
                    val title = getString(string.mower_status_mower_status_pause_alert_title)
                        .replace("{TIME}", seconds.toString())
                    // Title and message are joined with the platform line separator because
                    // showMessage takes one string.
                    showMessage(title + System.getProperty("line.separator") + message)
                    preferences.markWarned(ProductWarning.PAUSE)
                }
            }
            setCounterListener { numberOfAttempts ->
                val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                analytics.logEvent("mower_command") {
                    param("command", "pause")
                    param("attempts", numberOfAttempts.toString())
                }
                commandViewModel.pause()
            }
        }
        viewBinding.mowerStatusHomeAction.setOnClickListener {
            setCounterListener { numberOfAttempts ->
                val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                analytics.logEvent("mower_command") {
                    param("command", "home")
                    param("attempts", numberOfAttempts.toString())
                }
                commandViewModel.home()
            }
        }
        resetStatus()
    }

    /**
     * Branches are checked in order and the first matching type wins, so if one of these exception
     * types extends another, the more specific check must stay above it. Anything unmatched goes
     * to the base class.
     */
    override fun handleFailure(failure: Throwable) {
        hideLoading()
        if (failure is StatusException) {
            var notEnoughBattery = getString(string.error_not_enough_battery_to_execute_command)
            // The literal BATTERY_LEVEL in the text is replaced by the integer resource plus a
            // percent sign, so a resource value of 20 gives "20%".
            notEnoughBattery = Regex("BATTERY_LEVEL").replace(notEnoughBattery, resources.getInteger(integer.BATTERY_LEVEL).toString() + "%")
            showMessage(notEnoughBattery)
        } else if (failure is MowerException) {
            showErrorDialog(string.error_command_cannot_be_executed)
        } else if (failure is TimeoutException) {
            // A timeout is reported as the mower being offline, with a retry option wired to
            // retry.
            askUserWithDismiss(string.error_mower_offline, string.common_retry, string.common_cancel, ::retry)
        } else if (failure is AppException) {
            dialogManager.showLocationScreen(mainActivity, false)
        } else {
            super.handleFailure(failure)
        }
    }

    /**
     * Hiding and showing progress are both mapped to the swipe container's spinner. The text
     * argument of showProgress is ignored.
     */
    override fun hideLoading() {
        viewBinding.swipeContainer.isRefreshing = false
    }

    override fun showProgress(
        text: Int?
    ) {
        viewBinding.swipeContainer.isRefreshing = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields and the view-model factory
        // are set before the rest of onCreate uses them.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        mowerViewModel = ViewModelProvider(this, viewModelFactory).get(MowerViewModel::class.java)
        // These observers use the fragment itself as lifecycle owner. LiveData only delivers while
        // the owner is at least started, which comes after onViewCreated, so viewBinding is ready
        // when they run. Null values are skipped.
        mowerViewModel.mower.observe(this, Observer { mower: Mower? ->
            if (mower != null) {
                onMowerChanged(mower)
            }
        })
        mowerViewModel.product.observe(this, Observer { product: Product? ->
            if (product != null) {
                onProductChanged(product)
            }
        })
        mowerViewModel.status.observe(this, Observer { status: MowerStatus? ->
            if (status != null) {
                onStatusChanged(status)
            }
        })
        // After handling, the error LiveData is reset to null in a finally block, even if
        // handleFailure throws, so the same error is not delivered again when the observer becomes
        // active once more. The null that this reset delivers is then ignored by the null check.
        class MowerErrorObserver(
            private val viewModel: ErrorViewModel,
            private val fragment: MowerStatusFragment
        ) : Observer<Throwable?> {
            override fun onChanged(error: Throwable?) {
                if (error != null) {
                    try {
                        fragment.handleFailure(error)
                    } finally {
                        viewModel.getMutableErrors().value = null
                    }
                }
            }
        }
        mowerViewModel.errors.observe(this, MowerErrorObserver(mowerViewModel, this))
        commandViewModel = ViewModelProvider(this, viewModelFactory).get(CommandViewModel::class.java)
        // Two observers split the state: COMPLETE hides the spinner and WORKING shows it. Any
        // other state leaves the spinner as it is.
        commandViewModel.state.observe(this, Observer { returnRaw ->
            if (returnRaw === CompletableViewModel.State.COMPLETE) {
                this@MowerStatusFragment.hideLoading()
            }
        })
        commandViewModel.state.observe(this, Observer { state ->
            if (state === CompletableViewModel.State.WORKING) {
                this@MowerStatusFragment.showProgress()
            }
        })

        class CommandErrorObserver(
            private val viewModel: ErrorViewModel,
            private val fragment: MowerStatusFragment
        ) : Observer<Throwable?> {
            override fun onChanged(error: Throwable?) {
                if (error != null) {
                    try {
                        fragment.handleFailure(error)
                    } finally {
                        viewModel.getMutableErrors().value = null
                    }
                }
            }
        }
        // Command errors get the same handle-then-clear treatment as mower errors, clearing the
        // command view model's own error value.
        commandViewModel.errors.observe(this, CommandErrorObserver(commandViewModel, this))
    }

    /**
     * Called when the view is created, before any status arrives, so the screen starts with hidden
     * details, UNKNOWN state text and all actions disabled.
     */
    fun resetStatus() {
        hideStatusDetails()
        showState(MowerState.UNKNOWN)
    }

    /**
     * Always disables all three actions. Only onStatusChanged's non-error branch enables them
     * again afterwards, so calling this alone leaves them disabled.
     */
    fun showState(state: MowerState) {
        viewBinding.mowerStatusStartAction.setEnabled(false)
        viewBinding.mowerStatusPauseAction.setEnabled(false)
        viewBinding.mowerStatusHomeAction.setEnabled(false)
        val s = statusStringRes(state)
        viewBinding.mowerStatusCurrent.setText(getString(s))
    }

    /**
     * INVISIBLE keeps the views' layout space. The last-update line becomes the label, a colon and
     * the unknown string.
     */
    fun hideStatusDetails() {
        viewBinding.mowerStatusSignalStrength.visibility = View.INVISIBLE
        viewBinding.mowerStatusBatteryPercentage.visibility = View.INVISIBLE
        viewBinding.mowerStatusBatterLevel.visibility = View.INVISIBLE
        viewBinding.mowerStatusLastUpdate.setText(getString(string.common_last_update))
        viewBinding.mowerStatusLastUpdate.append(": ")
        viewBinding.mowerStatusLastUpdate.append(getString(string.common_unknown))
    }

    /**
     * Picks the mower image from the product's default name. Any name not listed falls back to the
     * mower_lx_796 image.
     */
    fun onProductChanged(product: Product) {
        when (product.value.defaultName) {
            "LX792", "LX793", "LX795" -> viewBinding.mowerImage.setImageResource(drawable.mower_lx_792_793_795)
            "LX790", "LX791", "LX790i" -> viewBinding.mowerImage.setImageResource(drawable.mower_lx_790_791_794)
            "LX797", "LX797i" -> viewBinding.mowerImage.setImageResource(drawable.mower_lx_797)
            "LX810i" -> viewBinding.mowerImage.setImageResource(drawable.mower_lx_810i)
            "LX812i" -> viewBinding.mowerImage.setImageResource(drawable.mower_lx_812i)
            else -> viewBinding.mowerImage.setImageResource(drawable.mower_lx_796)
        }
    }

    /**
     * A null mower or null name sends an empty string to getTranslation for the toolbar title.
     */
    fun onMowerChanged(mower: Mower?) {
        mainActivity.updateMenuForMower(mower)
        mainActivity.setToolbarTitle(formatter.getTranslation(mower?.name ?: ""))
    }

    /**
     * An UNKNOWN state clears the details. Any other state fills in battery, signal and update
     * time before the state and action buttons are set.
     */
    fun onStatusChanged(status: MowerStatus) {
        if (status.state === MowerState.UNKNOWN) {
            hideStatusDetails()
        } else {
            val state = status.device
            // %d needs an integer charge, for example 45 becomes "45%".
            viewBinding.mowerStatusBatteryPercentage.text = String.format("%d%%", state.battery.charge)
            // Rounds up to tens, so 45 gives 4.5, then 5, then ic_battery_50, and 1 gives level 1.
            // A charge of 0 gives level 0, and anything over 100 gives a level above 10; both fall
            // to ic_battery_0.
            val level = ceil(state.battery.charge / 10.0).toInt()
            viewBinding.mowerStatusBatterLevel.setImageResource(when (level) {
                1 -> drawable.ic_battery_10
                2 -> drawable.ic_battery_20
                3 -> drawable.ic_battery_30
                4 -> drawable.ic_battery_40
                5 -> drawable.ic_battery_50
                6 -> drawable.ic_battery_60
                7 -> drawable.ic_battery_70
                8 -> drawable.ic_battery_80
                9 -> drawable.ic_battery_90
                10 -> drawable.ic_battery_100
                else -> drawable.ic_battery_0
            })
            // Link quality thresholds: -58 or above gives three bars, -70 to -59 two, -83 to -71
            // one, and below -83 none, so -65 shows ic_wi_fi_2.
            viewBinding.mowerStatusSignalStrength.setImageResource(if (state.linkQuality >= -58) drawable.ic_wi_fi_3 else if (state.linkQuality >= -70) drawable.ic_wi_fi_2 else if (state.linkQuality >= -83) drawable.ic_wi_fi_1 else drawable.ic_wi_fi_0)
            viewBinding.mowerStatusSignalStrength.visibility = View.VISIBLE
            viewBinding.mowerStatusBatteryPercentage.visibility = View.VISIBLE
            viewBinding.mowerStatusBatterLevel.visibility = View.VISIBLE
            viewBinding.mowerStatusLastUpdate.setText(getString(string.common_last_update))
            viewBinding.mowerStatusLastUpdate.append(": ")
            viewBinding.mowerStatusLastUpdate.append(dateFormatter.print(status.time) + " " + timeFormatter.print(status.time))
        }
        // showState runs after the details and disables every action. In an error state they stay
        // disabled; otherwise the else branch below enables each one from the status flags.
        showState(status.state)
        // In error states the normal state text is hidden and the same state string is shown as
        // the error description instead.
        if (isErrorInUi(status.state)) {
            viewBinding.mowerStatusCurrent.visibility = View.INVISIBLE
            viewBinding.mowerStatusError.visibility = View.VISIBLE
            viewBinding.mowerStatusErrorDescription.visibility = View.VISIBLE
            viewBinding.mowerStatusErrorDescription.text = getString(statusStringRes(status.state))
        } else {
            viewBinding.mowerStatusCurrent.visibility = View.VISIBLE
            viewBinding.mowerStatusError.visibility = View.INVISIBLE
            viewBinding.mowerStatusErrorDescription.visibility = View.INVISIBLE
            viewBinding.mowerStatusStartAction.setEnabled(status.isAvailable)
            viewBinding.mowerStatusPauseAction.setEnabled(status.isMowing)
            viewBinding.mowerStatusHomeAction.setEnabled(status.isMowingOrPaused)
        }
    }

    /**
     * Supplies the layout binding that the base class exposes as viewBinding.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentMowerStatusBinding {
        return FragmentMowerStatusBinding.inflate(inflater, container, attachToParent)
    }

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle.
         */
        fun newInstance(): MowerStatusFragment {
            val f = MowerStatusFragment()
            val args = Bundle()
            f.arguments = args
            return f
        }
    }
}
