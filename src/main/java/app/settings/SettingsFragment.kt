/*
 * Shows the settings for one mower and passes the user's changes to three view models.
 * MowerViewModel supplies the mower on screen, NotificationsViewModel saves the notification
 * switch and level, and UnpairViewModel removes the pairing. Observers registered in onCreate turn
 * each view model's state into progress, completion or error handling. onViewCreated wires the
 * controls that need no data, and showMowerInfo wires the ones that depend on the loaded mower.
 * Controls stay disabled from onViewCreated until the mower arrives or a failure calls
 * hideLoading.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isInvisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import api.mowers.Mower
import app.errors.CompletableViewModel
import app.mower.AppException as NotFoundException
import app.mower.viewmodel.MowerViewModel
import app.mower.viewmodel.NotificationsViewModel
import app.pairing.sensors.UnpairViewModel
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentSettingsBinding
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.caldetro.landxcape.R
import app.mower.Mower as MowerModel

/**
 * Built through create() with no arguments, so the mower it shows comes only from MowerViewModel,
 * not from fragment arguments.
 */
internal class SettingsFragment: BaseFragment<FragmentSettingsBinding>() {

    companion object {

        //------------------------------------------------------------------------------------------
        // Factory method

        fun create(): SettingsFragment {
            return SettingsFragment()
        }
    }

    //----------------------------------------------------------------------------------------------
    // Lifecycle

    private lateinit var notificationsViewModel: NotificationsViewModel
    private lateinit var mowerViewModel: MowerViewModel
    private lateinit var unpairViewModel: UnpairViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first because viewModelFactory, used below for all three view models,
        // must be set before any ViewModelProvider call.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        mowerViewModel = ViewModelProvider(this, viewModelFactory).get(MowerViewModel::class.java)
        // Each non-null mower emission refills the screen and re-enables the controls through
        // showMowerInfo.
        mowerViewModel.mower.observe(this, Observer { mower ->
            mower?.let { showMowerInfo(it) }
        })
        mowerViewModel.errors.observe(this, Observer {
            it?.let { error ->
                try {
                    handleFailure(error)
                }
                finally {
                    // Clearing the error in finally, even when handling throws, stops the same
                    // error from being handled again when the value is redelivered to an observer.
                    mowerViewModel.mutableErrors.value = null
                }
            }
        })

        notificationsViewModel = ViewModelProvider(this, viewModelFactory).get(NotificationsViewModel::class.java)
        notificationsViewModel.state.observe(this, Observer { state ->
            state?.let { if (it == CompletableViewModel.State.WORKING) showProgress() }
        })
        // A second observer on the same state handles COMPLETE: once the save finishes, the
        // controls are re-enabled and the screen is left through back navigation.
        notificationsViewModel.state.observe(this, Observer {
            it?.let { state ->
                if (state == CompletableViewModel.State.COMPLETE) {
                    hideLoading()
                    mainActivity.onBackPressed()
                }
            }
        })
        notificationsViewModel.errors.observe(this, Observer {
            it?.let { error ->
                try {
                    handleFailure(error)
                }
                finally {
                    notificationsViewModel.mutableErrors.value = null
                }
            }
        })

        unpairViewModel = ViewModelProvider(this, viewModelFactory).get(UnpairViewModel::class.java)
        unpairViewModel.state.observe(this, Observer { state ->
            state?.let { if (it == CompletableViewModel.State.WORKING) showProgress() }
        })
        // After unpairing completes, the logout screen is shown instead of going back.
        unpairViewModel.state.observe(this, Observer {
            it?.let { state ->
                if (state == CompletableViewModel.State.COMPLETE) {
                    hideLoading()
                    dialogManager.showLogoutScreen(mainActivity)
                }
            }
        })
        unpairViewModel.errors.observe(this, Observer {
            it?.let { error ->
                try {
                    handleFailure(error)
                }
                finally {
                    unpairViewModel.mutableErrors.value = null
                }
            }
        })
    }

    //----------------------------------------------------------------------------------------------
    // Default UI state

    override val title: String
        get() = getString(R.string.common_settings)

    override val isMenuEnabled: Boolean
        get() = true

    // The toolbar's save button runs onBackAction, which saves the notification settings
    override val isRefreshEnabled: Boolean
        get() = true

    override fun onBackAction() {
        super.onBackAction()
        // The analytics value joins the checkbox state and the label text with a colon, for
        // example "true:" followed by whatever the level label shows.
        FirebaseAnalytics.getInstance(requireContext()).logEvent("api_config") {
            param("command", "update_notifications")
            param("value", "${viewBinding.settingsNotificationsEnabledCheckbox.isChecked}:${viewBinding.notificationLevelTextView.text}")
        }
        // The level sent is NOTICE only when the label text equals the localized notices string.
        // Any other text, including the warnings string, sends WARNING.
        notificationsViewModel.update(
            viewBinding.settingsNotificationsEnabledCheckbox.isChecked,
            if (viewBinding.notificationLevelTextView.text == getString(R.string.common_notices))
                Mower.PushNotificationsLevel.NOTICE
            else
                Mower.PushNotificationsLevel.WARNING
        )
    }

    override val isBackEnabled: Boolean
        get() = true

    override val isDismissible: Boolean
        get() {
            dialogManager.showLogoutScreen(mainActivity)
            return false
        }

    override fun handleFailure(failure: Throwable) {
        hideLoading()
        // NotFoundException is the app.mower AppException under an alias. It is reported as the
        // mower not being paired, and every other failure goes to the base handling.
        if (failure is NotFoundException) {
            showErrorDialog(R.string.error_mower_not_paired)
        }
        else {
            super.handleFailure(failure)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentSettingsBinding {
        return FragmentSettingsBinding.inflate(inflater, container, attachToRoot)
    }

    override fun showProgress(@StringRes message: Int?) {
        // Disables the rename, notifications, Wi-Fi and unpair controls while work runs, so no
        // second request is started from them. hideLoading turns the same four back on.
        viewBinding.settingsChangeNameBtn.isEnabled = false
        viewBinding.settingsNotificationsEnabledCheckbox.isEnabled = false
        viewBinding.reconfigureWifiBtn.isEnabled = false
        viewBinding.unpairBtn.isEnabled = false
        super.showProgress(message)
    }

    override fun hideLoading() {
        viewBinding.settingsChangeNameBtn.isEnabled = true
        viewBinding.settingsNotificationsEnabledCheckbox.isEnabled = true
        viewBinding.reconfigureWifiBtn.isEnabled = true
        viewBinding.unpairBtn.isEnabled = true
        super.hideLoading()
    }

    //----------------------------------------------------------------------------------------------
    // View and UI events

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Controls start disabled until the first mower emission reaches showMowerInfo, or a
        // failure reaches hideLoading.
        showProgress()

        // Checkbox changes, whether from the user or from showMowerInfo setting isChecked, show or
        // hide the level controls.
        viewBinding.settingsNotificationsEnabledCheckbox.setOnCheckedChangeListener { _, isChecked ->
            setNotificationControlsEnabled(isChecked)
        }

        viewBinding.settingsNotificationsEnabledToggler.setOnClickListener {
            // Toggling the checkbox here fires the change listener above, so the row and the
            // checkbox behave the same.
            viewBinding.settingsNotificationsEnabledCheckbox.toggle()
        }

        viewBinding.unpairBtn.setOnClickListener {
            // The unpair request is logged and sent only after the user confirms in the dialog.
            askUserWithDismiss(R.string.settings_settings_unpair_confirmation, R.string.common_unpair) {
                FirebaseAnalytics.getInstance(requireContext()).logEvent("api_config") {
                    param("command", "unpair")
                }
                unpairViewModel.remove()
            }
        }
    }

    private fun setNotificationControlsEnabled(isEnabled: Boolean) {
        // Uses invisible rather than gone, so the level row keeps its space while notifications
        // are off.
        viewBinding.changeNotificationLevelWrapper.isInvisible = !isEnabled
        viewBinding.changeNotificationLevelBtn.isEnabled = isEnabled
    }

    private fun setNotificationLevelText(index: Int) {
        // Index 0 shows the notices string, and any other index, for example 1 from the dialog,
        // shows warnings. onBackAction later reads this text back into a level, so the two must
        // stay in step.
        viewBinding.notificationLevelTextView.text = getString(if (index == 0) R.string.common_notices else R.string.common_warnings)
    }

    /**
     * Listeners are set again on every emission, so their lambdas capture the newest mower.
     */
    private fun showMowerInfo(mower: MowerModel) {
        hideLoading()
        viewBinding.mowerName.text = mower.name
        viewBinding.settingsNotificationsEnabledCheckbox.isChecked = mower.pushNotifications
        setNotificationControlsEnabled(mower.pushNotifications)
        setNotificationLevelText(
            when (mower.pushNotificationsLevel) {
                Mower.PushNotificationsLevel.NOTICE -> 0
                Mower.PushNotificationsLevel.WARNING -> 1
            }
        )

        viewBinding.changeNotificationLevelBtn.setOnClickListener {
            MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                // The preselected item comes from the level stored on the captured mower, not from
                // the label currently shown.
                val initialSelection = if (mower.pushNotificationsLevel == Mower.PushNotificationsLevel.NOTICE) 0 else 1

                // Picking an item only updates the label. Nothing is saved until onBackAction
                // runs.
                listItemsSingleChoice(
                    items = listOf(getString(R.string.common_notices), getString(R.string.common_warnings)),
                    initialSelection = initialSelection
                ) { _, index, _ ->
                    setNotificationLevelText(index)
                }
            }
        }

        viewBinding.settingsChangeNameBtn.setOnClickListener {
            // A null name is passed as an empty string.
            dialogManager.showMowerNameDialog(mainActivity, mower.name ?: "")
        }

        viewBinding.reconfigureWifiBtn.setOnClickListener {
            dialogManager.showSerialNumberDialog(mainActivity, mower.serialNumber)
        }
    }
}
