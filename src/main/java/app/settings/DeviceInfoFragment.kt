/*
 * Shows the mower's serial number, MAC address, model name and firmware version. Each value is
 * filled in by its own MowerViewModel LiveData observer, registered in onCreate. A null value
 * leaves the current text unchanged. Errors go through DeviceInfoErrorObserver to handleFailure,
 * and a dismiss check opens the logout screen.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.databinding.FragmentDeviceInfoBinding
import app.ui.base.BaseFragment
import app.errors.ErrorViewModel
import app.mower.viewmodel.MowerViewModel
import com.caldetro.landxcape.R
import java.util.Locale

/**
 * Show the generic device information of the mower.
 */
class DeviceInfoFragment : BaseFragment<FragmentDeviceInfoBinding>() {
    /** Manages mower view model. */
    private lateinit var deviceInfoViewModel: MowerViewModel

    /**
     * The menu is shown, while back navigation and refresh are turned off.
     */
    override val isMenuEnabled: Boolean
        get() = true

    override val isBackEnabled = false

    override val isRefreshEnabled = false

    override val title: String
        get() = getString(R.string.common_device_info)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentDeviceInfoBinding =
        FragmentDeviceInfoBinding.inflate(inflater, container, attachToParent)

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        deviceInfoViewModel = ViewModelProvider(this, viewModelFactory)[MowerViewModel::class.java]

        deviceInfoViewModel.mower.observe(this, Observer {
            if (it != null) {
                viewBinding.mowerSerialNumber.text = it.serialNumber
                viewBinding.mowerMacAddress.text = it.macAddress
            }
        })
        deviceInfoViewModel.product.observe(this, Observer {
            if (it != null) {
                viewBinding.mowerModel.text = it.value.defaultName
            }
        })
        deviceInfoViewModel.status.observe(this, Observer {
            if (it != null) {
                // The firmware version comes from the status payload's device config.
                val firmwareVersion = it.device.firmware.version
                // Locale.ROOT keeps a dot as the decimal separator whatever the device locale;
                // e.g. 1.5 becomes "1.50" and 1.234 becomes "1.23". The %.2f conversion needs a
                // floating-point value.
                viewBinding.mowerFirmwareVersion.text = String.format(Locale.ROOT, "%.2f", firmwareVersion)
            }
        })

        deviceInfoViewModel.errors.observe(this, DeviceInfoErrorObserver(deviceInfoViewModel, this))
    }

    /**
     * Each read of this property opens the logout screen and always returns false.
     */
    override val isDismissible: Boolean
        get() {
            dialogManager.showLogoutScreen(mainActivity)
            return false
        }

    /**
     * Passes each non-null error to handleFailure, then sets it to null in finally so it is not
     * delivered again.
     */
    class DeviceInfoErrorObserver(private val viewModel: ErrorViewModel, private val fragment: DeviceInfoFragment) : Observer<Throwable> {
        override fun onChanged(throwable: Throwable?) {
            throwable ?: return

            try {
                fragment.handleFailure(throwable)
            } finally {
                viewModel.mutableErrors.value = null
            }
        }
    }

    companion object {

        /** Creates a new instance of [DeviceInfoFragment]. */
        fun newInstance() = DeviceInfoFragment()
    }
}
