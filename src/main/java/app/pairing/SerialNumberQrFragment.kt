/*
 * Scans a mower's serial number from a QR code, validates it, and then shows the serial-number
 * dialog. On each resume the camera permission is checked, and the Status stream responds: it
 * shows the permission dialog, offers manual input after a denial, or starts the scanner once
 * access is granted. Each decoded code is kept in serialNumber and passed to
 * SerialNumberValidatorViewModel. COMPLETE opens the dialog and clears the stored code, while
 * errors go through SerialNumberErrorObserver into handleFailure. The scanningPaused flag pairs
 * the scanner's start on grant with its stop in onPause.
 */
package app.pairing

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.caldetro.landxcape.R
import app.core.permissions.PermissionDeniedException
import app.core.permissions.PermissionStore
import app.errors.CompletableViewModel
import app.errors.ErrorViewModel
import app.permission.dialog.PermissionDialog
import app.permission.dialog.PermissionRequest
import app.pairing.sensors.CameraPermissionViewModel
import app.pairing.sensors.SerialNumberValidatorViewModel
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentSnQrCodeBinding
import input.validation.SerialNumberValidator

class SerialNumberQrFragment : BaseFragment<FragmentSnQrCodeBinding>() {

    companion object {
        /**
         * showBack is read back by isBackEnabled and isMenuEnabled, which use the same key and
         * default and so are always opposite: true gives a back button and no menu, and a missing
         * argument gives the menu only.
         */
        fun newInstance(showBack: Boolean): SerialNumberQrFragment {
            return SerialNumberQrFragment().apply {
                arguments = Bundle().also {
                    it.putBoolean("com.caldetro.landxcape.features.pairing.show_back", showBack)
                }
            }
        }
    }

    private lateinit var serialNumberValidatorViewModel: SerialNumberValidatorViewModel
    private lateinit var cameraPermissionViewModel: CameraPermissionViewModel
    /**
     * True once pauseScanning has called resume() on the scanner, and false again after onPause
     * has paused it; the flag keeps resume and pause calls paired.
     */
    private var scanningPaused = false
    /**
     * Last decoded code that is awaiting validation or has failed it; it is cleared only when
     * validation completes, so until then the same code is skipped.
     */
    private var serialNumber: String? = null

    /**
     * Built lazily with requireContext(), so its first use must happen while the fragment is
     * attached. Its buttons report the user's choice to cameraPermissionViewModel, whose Status
     * stream drives what follows.
     */
    private val permissionView by lazy {
        PermissionDialog.Builder()
            .setRequest(PermissionRequest(Manifest.permission.CAMERA, R.string.camera_access_camera_access, R.drawable.ic_camera, R.string.camera_access_qr_text))
            .setCancelable(true)
            .setNegativeCallback { cameraPermissionViewModel.deny() }
            .setPositiveCallback { cameraPermissionViewModel.request(requireContext()) }
            .withContext(requireContext())
            .build()
    }

    override val isBackEnabled get() =
        requireArguments().getBoolean("com.caldetro.landxcape.features.pairing.show_back", false)

    override val isMenuEnabled get() =
        !requireArguments().getBoolean("com.caldetro.landxcape.features.pairing.show_back", false)

    override val title: String
        get() = getString(R.string.common_add_mower)

    /**
     * Every failure first restarts the scanner and re-enables manual input, so the user can scan
     * another code or type one in after the dialog closes.
     */
    override fun handleFailure(failure: Throwable) {
        hideLoading()
        viewBinding.qrCodeScanner.resume()
        viewBinding.addMowerQrManualInputAction.isEnabled = true
        when (failure) {
            is SerialNumberValidator.InvalidSerialNumberException -> showErrorDialog(R.string.error_invalid_serial_number)
            is PermissionDeniedException -> { /* a denied camera permission shows no error message */ }
            else -> super.handleFailure(failure)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        cameraPermissionViewModel = ViewModelProvider(this, viewModelFactory).get(CameraPermissionViewModel::class.java)
        // Status follows check() in onResume and the dialog's deny or request calls: UNKNOWN asks
        // for the permission, DENIED warns and offers manual input, GRANTED starts scanning, and
        // other values are ignored.
        cameraPermissionViewModel.Status.observe(this, Observer {
            when (it) {
                PermissionStore.PermissionState.UNKNOWN -> {
                    viewBinding.allowCameraAccessBtn.visibility = View.GONE
                    permissionView.show()
                }
                PermissionStore.PermissionState.DENIED -> {
                    // The positive action opens the same screen as the manual input button; the
                    // negative one shows the permission dialog again.
                    askUser(
                        R.string.camera_access_access_needed_for_q_r_warning_text,
                        R.string.serial_number_qr_code_scanner_manual_input
                    ) {
                        dialogManager.showLocationScreenLegacy(mainActivity, true)
                    }.negativeButton {
                        permissionView.show()
                    }
                }
                PermissionStore.PermissionState.GRANTED -> {
                    viewBinding.allowCameraAccessBtn.visibility = View.GONE
                    permissionView.dismiss()
                    // pauseScanning calls resume() on the scanner at most once until the next
                    // onPause, so repeated GRANTED results from each onResume check do not start
                    // it twice.
                    pauseScanning()
                }
                else -> {
                }
            }
        })

        serialNumberValidatorViewModel = ViewModelProvider(this, viewModelFactory).get(SerialNumberValidatorViewModel::class.java)
        serialNumberValidatorViewModel.state.observe(this, Observer {
            if (it == CompletableViewModel.State.COMPLETE) {
                // Clearing serialNumber after showing the dialog keeps a repeated COMPLETE from
                // opening it again and lets the same code be scanned once more; if it is already
                // null, nothing is shown.
                serialNumber?.let { value ->
                    dialogManager.showSerialNumberDialog(mainActivity, value)
                    serialNumber = null
                }
            }
        })
        serialNumberValidatorViewModel.errors.observe(this, SerialNumberErrorObserver(serialNumberValidatorViewModel, this))
    }

    /**
     * Only the first call after onPause reaches resume(), because onPause clears the flag.
     */
    private fun pauseScanning() {
        if (!scanningPaused) {
            scanningPaused = true
            viewBinding.qrCodeScanner.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only a scanner that was started, then clears the flag so the next GRANTED status
        // after onResume can start it again.
        if (scanningPaused) {
            scanningPaused = false
            viewBinding.qrCodeScanner.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume runs check(), and its result arriving through Status is what restarts the
        // scanner after onPause stopped it.
        cameraPermissionViewModel.check(requireContext())
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
        FragmentSnQrCodeBinding.inflate(inflater, parent, attach)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.qrHeaderView.text = getString(R.string.serial_number_qr_code_scanner_title, getString(R.string.MOWER_NAME_SINGULAR))
        viewBinding.addMowerQrShowInfoButton.setOnClickListener {
            showInfoDialog(R.string.serial_number_qr_info_title, R.drawable.ic_qr_code, R.string.serial_number_qr_info_mower_text)
        }

        viewBinding.addMowerQrManualInputAction.setOnClickListener {
            dialogManager.showLocationScreenLegacy(mainActivity, true)
        }

        // Limiting the decoder to QR_CODE keeps other barcode formats from reaching the callback;
        // initializeFromIntent then applies scanner settings from the activity's intent.
        viewBinding.qrCodeScanner.barcodeView.setDecoderFactory(DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE)))
        viewBinding.qrCodeScanner.initializeFromIntent(mainActivity.intent)
        viewBinding.qrCodeScanner.setStatusText("")
        // decodeContinuous keeps reporting results while the scanner runs, so repeats are filtered
        // here. For example, scanning A validates A; if A is invalid, serialNumber stays A and
        // further scans of A are skipped, while scanning B validates B.
        viewBinding.qrCodeScanner.decodeContinuous(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                // Results that arrive while the fragment is not added are dropped.
                if (isAdded) {
                    if (result.text == serialNumber) return // scanned same code in row
                    serialNumber = result.text
                    serialNumberValidatorViewModel.validate(result.text)
                }
            }
        })

        // Hides itself and reopens the permission dialog.
        viewBinding.allowCameraAccessBtn.setOnClickListener {
            viewBinding.allowCameraAccessBtn.visibility = View.GONE
            permissionView.show()
        }
    }

    /**
     * Works the same way as the observer in the name screen: handleFailure runs, then
     * mutableErrors is reset even if it throws, so a reactivated observer is not handed the same
     * error again.
     */
    class SerialNumberErrorObserver(private val viewModel: ErrorViewModel, private val fragment: SerialNumberQrFragment) : Observer<Throwable> {

        override fun onChanged(e: Throwable?) {
            if (e == null) return
            try {
                fragment.handleFailure(e)
            } finally {
                viewModel.mutableErrors.value = null
            }
        }
    }
}
