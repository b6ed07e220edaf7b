package app.pairing

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.sensors.GpsDisabledException
import app.crypto.setOnEnterAction
import app.errors.CompletableViewModel
import app.errors.ErrorViewModel
import app.pairing.sensors.InvalidSsidException
import app.pairing.sensors.WiFiViewModel
import app.pairing.sensors.WifiBandUnsupportedException
import app.pairing.sensors.WifiReadException
import app.permission.dialog.PermissionRequest
import app.permission.dialog.PermissionSequence
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentWifiBinding
import com.caldetro.landxcape.R
import input.validation.AsciiPasswordValidator.EmptyPasswordException
import input.validation.AsciiPasswordValidator.InvalidPasswordException

/**
 * Wi-Fi setup fragment to enter wifi credentials
 */
class WifiSetupFragment : BaseFragment<FragmentWifiBinding>() {

    /**
     * Assigned in onCreate; the permission callbacks, failure handling and pairDevice all read it,
     * so none of them may run before onCreate.
     */
    private lateinit var wiFiViewModel: WiFiViewModel

    /**
     * Built lazily, on the first onResume, so that mainActivity and wiFiViewModel already exist
     * when the builder captures them.
     */
    private val permissionScreen: PermissionSequence by lazy {
        PermissionSequence.Builder()
        .setPermissions(listOf(PermissionRequest(ACCESS_FINE_LOCATION, R.string.location_access_location_access, R.drawable.ic_position, R.string.location_access_wi_fi_text)))
        .onAllGranted {
            // Reads the Wi-Fi info only when no SSID is known yet, so granting permission again on
            // a later resume does not overwrite a network already read or typed.
            if (wiFiViewModel.getSsid().value == null) {
                wiFiViewModel.retrieve(requireContext())
            }
        }
        .onDenied {
            // Denial and rationale are handled the same way: the sequence is disposed and the
            // screen is left.
            permissionScreen.dispose()
            mainActivity.onBackPressed()
        }
        .onRationale {
            permissionScreen.dispose()
            mainActivity.onBackPressed()
        }
        .setActivity(mainActivity)
        .build()
    }

    override val title get() = getString(R.string.common_wifi_setup)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before the view model is fetched below, because that lookup needs
        // viewModelFactory.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        // Scoping the view model to this fragment keeps the SSID, BSSID and password across view
        // recreation; the observers below use the fragment as owner, so each is registered only
        // once per fragment.
        wiFiViewModel = ViewModelProvider(this, viewModelFactory).get(WiFiViewModel::class.java).apply {
            // Only WORKING is handled here; COMPLETE is handled by the second state observer
            // further down.
            state.observe(this@WifiSetupFragment) {
                if (it == CompletableViewModel.State.WORKING) {
                    showProgress()
                }
            }
            // A non-null SSID ends the loading state started in onViewCreated and fills the
            // network field.
            getSsid().observe(this@WifiSetupFragment) {ssid ->
                ssid?.let {
                    hideLoading()
                    viewBinding.wifiEditText.setText(ssid)
                }
            }
            getPassword().observe(this@WifiSetupFragment) {wifiPassword ->
                wifiPassword?.let {
                    viewBinding.wifiPasswordEditText.setText(wifiPassword)
                }
            }
            state.observe(this@WifiSetupFragment) {
                if (it == CompletableViewModel.State.COMPLETE) {
                    pairDevice()
                }
            }
            // ErrorObserver sends each failure to handleFailure and then clears it.
            errors.observe(this@WifiSetupFragment, ErrorObserver(this, this@WifiSetupFragment))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.passwordVisibilityToggler.apply {
            tag = "password is hidden"
            setOnClickListener {
                // The tag string records the current visibility; both branches must keep it in
                // step with the icon.
                if (viewBinding.passwordVisibilityToggler.tag == "password is hidden") {
                    viewBinding.passwordVisibilityToggler.apply {
                        setImageResource(R.drawable.ic_password_visible)
                        // Showing the password switches the input type to a visible-password text
                        // field, while hiding it sets a password transformation.
                        viewBinding.wifiPasswordEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        tag = "password is not hidden"
                    }
                } else {
                    viewBinding.passwordVisibilityToggler.apply {
                        tag = "password is hidden"
                        setImageResource(R.drawable.ic_password_invisible)
                        viewBinding.wifiPasswordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                }
                // Changing the input type or transformation can move the cursor, so it is put back
                // at the end of the text.
                viewBinding.wifiPasswordEditText.setSelection(viewBinding.wifiPasswordEditText.text.length)
            }
        }

        with(viewBinding.wifiEditText) {
            setOnEnterAction {
                viewBinding.wifiPasswordEditText.requestFocus()
                viewBinding.wifiEditText.clearFocus()
            }
        }

        viewBinding.wiFiNextButton.setOnClickListener {
            saveInputs()
        }

        // While no SSID is known, input stays disabled until the SSID observer calls hideLoading.
        if (wiFiViewModel.getSsid().value == null) {
            showProgress()
        }
    }

    /**
     * hideLoading runs first so the inputs are enabled again before any dialog opens.
     */
    override fun handleFailure(failure: Throwable) {
        hideLoading()

        when (failure) {
            is InvalidSsidException -> showErrorDialog(R.string.error_invalid_wifi_network)
            is InvalidPasswordException -> showErrorDialog(R.string.error_invalid_wi_fi_password)
            is EmptyPasswordException -> showErrorDialog(R.string.error_empty_wi_fi_password)
            is WifiBandUnsupportedException -> askUserWithDecline(R.string.common_invalid_wifi_band, R.string.common_go_to_settings, R.string.common_cancel, {
                mainActivity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }, {})
            is GpsDisabledException -> askUser(R.string.location_access_wi_fi_text, R.string.common_retry) {
                // Both retry actions run the same Wi-Fi read as the permission callback, without
                // the null-SSID check.
                wiFiViewModel.retrieve(requireContext())
            }
            is WifiReadException -> askUser(R.string.error_no_wi_fi_connection, R.string.common_retry) {
                wiFiViewModel.retrieve(requireContext())
            }
            else -> super.handleFailure(failure)
        }
    }

    /**
     * Clearing mutableErrors in finally happens even if handleFailure throws. Because LiveData
     * re-delivers its latest value to an observer that becomes active again, a cleared value keeps
     * an old failure from being shown twice.
     */
    class ErrorObserver (private val viewModel: ErrorViewModel, private val fragment: WifiSetupFragment): Observer<Throwable> {
        override fun onChanged(failure: Throwable?) {
            failure?.let {
                try {
                    fragment.handleFailure(failure)
                } finally {
                    viewModel.mutableErrors.value = null
                }
            }
        }
    }

    /**
     * Mirrors showProgress: these four controls are enabled here and disabled there.
     */
    override fun hideLoading() {
        super.hideLoading()
        viewBinding.wiFiNextButton.isEnabled = true
        viewBinding.passwordVisibilityToggler.isEnabled = true
        viewBinding.wifiPasswordEditText.isEnabled = true
        viewBinding.wifiEditText.isEnabled = true
    }

    override fun showProgress(text: Int?) {
        super.showProgress(text)
        viewBinding.wiFiNextButton.isEnabled = false
        viewBinding.passwordVisibilityToggler.isEnabled = false
        viewBinding.wifiPasswordEditText.isEnabled = false
        viewBinding.wifiEditText.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        // Disposing before start restarts the permission sequence on every resume, such as after a
        // return from settings.
        permissionScreen.dispose()
        permissionScreen.start()
    }

    override fun onDestroyView() {
        hideLoading()
        super.onDestroyView()
    }

    private fun pairDevice() {
        hideLoading()
        // The serial number must come from newInstance, and the SSID was set by saveInputs before
        // validation completed. The BSSID may be null, and a null password becomes an empty
        // string.
        dialogManager.showWifiDialog(mainActivity,
                                    requireArguments().getString(SERIAL_NUMBER_PARAM)!!,
                                    wiFiViewModel.getSsid().value!!,
                                    wiFiViewModel.getBssid().value,
                                    wiFiViewModel.getPassword().value ?: "")
    }

    /**
     * Both fields are copied into the view model before validate. Validation then either reports
     * COMPLETE, which leads to pairDevice, or posts a failure to handleFailure.
     */
    private fun saveInputs() {
        wiFiViewModel.setSsid(viewBinding.wifiEditText.text.toString())
        wiFiViewModel.setPassword(viewBinding.wifiPasswordEditText.text.toString())
        wiFiViewModel.validate()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) = FragmentWifiBinding.inflate(inflater, container, attachToParent)

    companion object {
        private const val SERIAL_NUMBER_PARAM = "com.caldetro.landxcape.features.pairing.serial_number"

        // Creating the fragment only through this factory ensures pairDevice finds the serial
        // number in its arguments.
        fun newInstance(serialNumber : String) = WifiSetupFragment().apply {
            arguments = Bundle().apply {
                putString(SERIAL_NUMBER_PARAM, serialNumber)
            }
        }
    }
}
