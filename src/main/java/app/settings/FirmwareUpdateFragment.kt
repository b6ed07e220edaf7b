/*
 * Compares the mower's installed firmware with the latest available release and lets the user
 * start an upgrade or toggle automatic upgrades. onCreate sets up observers on MowerViewModel and
 * FirmwareViewModel. Changes to the mower status and to the firmware info both lead into updateUi,
 * which needs both values to choose between the install layout and the up-to-date layout. Install
 * taps and checkbox changes go to FirmwareViewModel, whose state and errors streams then drive the
 * progress indicator, the queued-command dialog and failure handling.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.errors.CompletableViewModel
import app.mower.viewmodel.FirmwareViewModel
import app.mower.viewmodel.MowerViewModel
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentUpdateFirmwareBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.caldetro.landxcape.R

class FirmwareUpdateFragment : BaseFragment<FragmentUpdateFirmwareBinding>() {

    private lateinit var mowerViewModel: MowerViewModel

    private lateinit var firmwareViewModel: FirmwareViewModel

    private var updateRequested: Boolean = false

    override val isBackEnabled: Boolean
        get() = updateRequested

    override val isMenuEnabled = true

    override val title get() = getString(R.string.common_firmware_update)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The checkbox stays disabled until autoUpgradeEnabled delivers its first non-null value.
        // Each toggle disables it again until that observer re-enables it, so only one change is
        // pending at a time.
        viewBinding.firmwareUpdateCheckbox.isEnabled = false
        viewBinding.firmwareUpdateCheckbox.setOnCheckedChangeListener { _, isChecked ->
            viewBinding.firmwareUpdateCheckbox.isEnabled = false
            firmwareViewModel.setAutoUpgrade(isChecked)
        }
    }

    /**
     * Reading this property opens the logout screen through dialogManager and always reports
     * false.
     */
    override val isDismissible: Boolean
        get() {
            dialogManager.showLogoutScreen(mainActivity)
            return false
        }

    /**
     * Clears both status texts so old version strings are not shown during progress; updateUi
     * fills them again.
     */
    override fun showProgress(text: Int?) {
        super.showProgress(text)
        viewBinding.firmwareUpdatePrimaryText.text = ""
        viewBinding.firmwareUpdateSecondaryText.text = ""
    }

    private fun updateUi() {
        val status = mowerViewModel.status.value ?: return
        val installed = status.device.firmware
        val latest = firmwareViewModel.firmwareInfo.value
        // An install is offered only when the latest info has arrived and
        // latest.isNewerThan(installed) returns true.
        val canUpdate = latest != null && latest.isNewerThan(installed)
        // Example: if the status arrives while firmwareInfo is still null, canUpdate is false and
        // the screen shows the installed version as current with the button hidden. Once
        // firmwareInfo arrives and isNewerThan returns true, its observer reruns this method and
        // switches to the install layout.
        if (canUpdate) {
            viewBinding.updateImage.setImageResource(R.drawable.ic_firmware_update_download)
            viewBinding.firmwareUpdatePrimaryText.text =
                getString(R.string.firmware_update_firmware_update_current_version) + " " + installed.description
            viewBinding.firmwareUpdateSecondaryText.text =
                getString(R.string.firmware_update_firmware_update_latest_version) + " " + latest?.description
            viewBinding.firmwareUpdateActionBtn.visibility = View.VISIBLE
            viewBinding.firmwareUpdateActionBtn.text = getString(R.string.common_install)
        } else {
            viewBinding.updateImage.setImageResource(R.drawable.ic_firmware_download_completed)
            viewBinding.firmwareUpdatePrimaryText.text =
                getString(R.string.firmware_update_firmware_update_firmware_updated)
            viewBinding.firmwareUpdateSecondaryText.text =
                getString(R.string.firmware_update_firmware_update_current_version) + " " + installed.description
            viewBinding.firmwareUpdateActionBtn.visibility = View.INVISIBLE
        }

        // The listener is replaced on every updateUi call and captures that call's canUpdate, so a
        // tap acts on the layout shown last.
        viewBinding.firmwareUpdateActionBtn.setOnClickListener {
            if (canUpdate) {
                showProgress()
                FirebaseAnalytics.getInstance(requireContext()).logEvent(
                    "api_config",
                    ParametersBuilder().apply { param("command", "firmware_upgrade") }
                        .bundle
                )
                // An invisible button takes no taps, so a second tap cannot send another upgrade
                // command.
                viewBinding.firmwareUpdateActionBtn.visibility = View.INVISIBLE
                firmwareViewModel.updateFirmware()
            } else {
                mainActivity.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before viewModelFactory is read below.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        // The observers are registered before the view exists, with the fragment as lifecycle
        // owner. LiveData delivers only once the owner is started, which comes after
        // onViewCreated, so the callbacks can use viewBinding.
        mowerViewModel = ViewModelProvider(this, viewModelFactory)
                .get(MowerViewModel::class.java)
        mowerViewModel.status.observe(this, { status ->
            if (status != null) {
                updateUi()
            }
        })

        mowerViewModel.errors.observe(this, { error ->
            if (error != null) {
                try {
                    // The reset in finally runs even if handleFailure throws, so an observer
                    // registered later does not handle the same error again. The null check skips
                    // the cleared value.
                    handleFailure(error)
                } finally {
                    mowerViewModel.mutableErrors.value = null
                }
            }
        })

        firmwareViewModel = ViewModelProvider(this, viewModelFactory)
                .get(FirmwareViewModel::class.java)

        firmwareViewModel.autoUpgradeEnabled.observe(this, { isEnabled ->
            if (isEnabled != null) {
                viewBinding.firmwareUpdateCheckbox.isChecked = isEnabled
                viewBinding.firmwareUpdateCheckbox.isEnabled = true
            }
        })

        // This also runs for a null value; updateUi then shows the up-to-date layout.
        firmwareViewModel.firmwareInfo.observe(this, {
            updateUi()
        })

        // The state stream has two observers. States other than COMPLETE and WORKING have no
        // effect on either of them.
        firmwareViewModel.state.observe(this, { state ->
            if (state == CompletableViewModel.State.COMPLETE) {
                hideLoading()
                showErrorDialog(R.string.firmware_update_firmware_update_command_queued)
            }
        })

        firmwareViewModel.state.observe(this, { state ->
            if (state == CompletableViewModel.State.WORKING) {
                showProgress()
            }
        })

        // Errors follow the same handle-then-clear pattern as the mower errors above.
        firmwareViewModel.errors.observe(this, { error ->
            if (error != null) {
                try {
                    handleFailure(error)
                } finally {
                    firmwareViewModel.mutableErrors.value = null
                }
            }
        })
    }

    override fun inflateBinding(inflater: LayoutInflater,
                                container: ViewGroup?,
                                attachToParent: Boolean): FragmentUpdateFirmwareBinding =
            FragmentUpdateFirmwareBinding.inflate(inflater, container, attachToParent)

    companion object {

        fun newInstance() = FirmwareUpdateFragment()

    }

}
