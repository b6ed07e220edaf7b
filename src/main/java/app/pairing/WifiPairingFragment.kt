/*
 * Runs a pairing tutorial and then starts Wi-Fi pairing through WiFiPairingViewModel, using the
 * serial number, network name, BSSID and password that newInstance stores in the arguments Bundle.
 * onCreate must run first: it injects dependencies, gets the view model, subscribes to its state
 * and errors, and builds both button animations. onViewCreated then loads the slides and wires the
 * button. The button steps through slides, and on the last one it calls pair. A WORKING state
 * shows progress, COMPLETE opens the PIN dialog, and each error goes through ErrorObserver to
 * handleFailure, which hides the progress and picks a dialog.
 */
package app.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.errors.CompletableViewModel.State.COMPLETE
import app.errors.CompletableViewModel.State.WORKING
import app.errors.ErrorViewModel
import app.mower.exceptions.MacAlreadyRegistered
import app.mower.exceptions.MacMismatch
import app.mower.exceptions.MowerAlreadyRegistered
import app.pairing.sensors.RadioRequirements
import app.pairing.sensors.WiFiPairingViewModel
import app.tutorial.TutorialSteps
import app.tutorial.TutorialType
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentWifiPairingBinding
import com.caldetro.landxcape.R
import java.util.concurrent.TimeoutException
import javax.inject.Inject

class WifiPairingFragment : BaseFragment<FragmentWifiPairingBinding>() {

  /**
   * Not injected; onCreate assigns it from ViewModelProvider.
   */
  lateinit var wiFiPairingViewModel: WiFiPairingViewModel
  /**
   * Set by appComponent.inject in onCreate.
   */
  @Inject lateinit var sensorsChecker: RadioRequirements

  // Away from the first slide, going back steps to the previous slide unless pairing is running.
  override val isDismissible: Boolean
    get() = if (viewBinding.tutorialView.isOnFirstSlide()) {
      super.isDismissible
    } else {
      if (wiFiPairingViewModel.state.value != WORKING) {
        viewBinding.tutorialView.showPreviousSlide()
        false
      } else {
        // While pairing runs, the getter reports dismissible instead of stepping back. Each read
        // of this property while not on the first slide and not WORKING moves the tutorial back
        // one slide.
        true
      }
    }

  /**
   * Both sets are built in onCreate, and showProgress and hideLoading read them, so those methods
   * must not run before onCreate.
   */
  lateinit var fadeInAndSlideUp: AnimationSet
  lateinit var fadeOutAndSlideDown: AnimationSet

  companion object {
    private const val SERIAL_NUMBER_PARAM = "com.caldetro.landxcape.features.pairing.serial_number"
    private const val SSID_PARAM = "com.caldetro.landxcape.features.pairing.ssid"
    private const val BSSID_PARAM = "com.caldetro.landxcape.features.pairing.bssid"
    private const val SSID_PASSWORD_PARAM = "com.caldetro.landxcape.features.pairing.ssid_password"

    /**
     * Only bssid may be null; the click listener reads the other three with !!, so they must be
     * non-null here.
     */
    fun newInstance(ssid: String, bssid: String?, ssidPassword: String, serialNumber: String) =
        WifiPairingFragment().apply {
          arguments = Bundle().apply {
            putString(SERIAL_NUMBER_PARAM, serialNumber)
            putString(SSID_PARAM, ssid)
            putString(BSSID_PARAM, bssid)
            putString(SSID_PASSWORD_PARAM, ssidPassword)
          }
        }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewBinding.tutorialView.setSlides(TutorialSteps.forType(TutorialType.PAIRING).steps)

    viewBinding.wifiPairingButton.setOnClickListener {
      // On the last slide the button starts pairing; on any other slide it only advances.
      if (viewBinding.tutorialView.isOnLastSlide()) {
        wiFiPairingViewModel.pair(
            requireArguments().getString(SERIAL_NUMBER_PARAM)!!,
            requireArguments().getString(SSID_PARAM)!!,
            requireArguments().getString(BSSID_PARAM),
            requireArguments().getString(SSID_PASSWORD_PARAM)!!,
            // true when the sensor check passes without throwing
            sensorsChecker.runCatching { checkBluetooth(); checkGps() }.isSuccess
        )
      } else {
        viewBinding.tutorialView.showNextSlide()
      }
    }

    // position is unused; the label is chosen only by slideSkipped.
    viewBinding.tutorialView.setOnSlideChangedListener { position, slideSkipped ->
      if (slideSkipped) {
        viewBinding.wifiPairingButton.setText(R.string.common_connect)
      } else {
        viewBinding.wifiPairingButton.setText(R.string.common_next)
      }
    }
  }

  override val title: String get() = getString(R.string.common_wifi_setup)

  override fun handleFailure(failure: Throwable) {
    // Re-enables the button before any dialog, so the user can retry after any failure.
    hideLoading()
    when (failure) {
      is MowerAlreadyRegistered,
      is MacAlreadyRegistered -> showErrorDialog(R.string.error_mower_already_registered)
      is MacMismatch -> showErrorDialog(R.string.error_mac_address_mismatch)
      is UnsupportedOperationException -> showErrorDialog(R.string.serial_number_model_not_supported)
      is TimeoutException -> showErrorDialog(R.string.error_wifi_connection_error)
      else -> super.handleFailure(failure)
    }
  }

  /**
   * text is ignored. Disabling the button blocks a second pair call while one is running.
   */
  override fun showProgress(text: Int?) {
    viewBinding.wifiPairingButton.apply {
      isEnabled = false
      // Stops any running fade-in first, so the two sets do not overlap.
      clearAnimation()
      startAnimation(fadeOutAndSlideDown)
    }
    viewBinding.wifiPairingProgress.setVisibility(View.VISIBLE)
  }

  override fun hideLoading() {
    viewBinding.wifiPairingButton.apply {
      isEnabled = true
      clearAnimation()
      startAnimation(fadeInAndSlideUp)
    }
    viewBinding.wifiPairingProgress.setVisibility(View.GONE)
  }

  override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentWifiPairingBinding {
    return FragmentWifiPairingBinding.inflate(inflater, container, attachToParent)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate, so injected fields are set before base-class onCreate
    // code runs.
    appComponent.inject(this)

    super.onCreate(savedInstanceState)

    // Scoped to this fragment, so the same view model survives configuration changes.
    val viewModel = ViewModelProvider(this, viewModelFactory).get(WiFiPairingViewModel::class.java)
    this.wiFiPairingViewModel = viewModel

    // Two observers on the same LiveData; each reacts to only one state.
    viewModel.state.observe(this, Observer { workState -> if (workState == WORKING) showProgress() })
    viewModel.state.observe(this, Observer { workState ->
      if (workState == COMPLETE) {
        // The serial number is the same one passed to pair.
        dialogManager.showPinDialog(mainActivity, requireArguments().getString(SERIAL_NUMBER_PARAM)!!)
      }
    })

    viewModel.errors.observe(this, ErrorObserver(viewModel, this))

    val fadeIn = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
    val slideUp = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up)

    // AnimationSet(true) shares its interpolator with its child animations. fillAfter keeps the
    // button at its end position and alpha after the animation finishes.
    fadeInAndSlideUp = AnimationSet(true).apply {
      interpolator = AccelerateInterpolator()
      addAnimation(fadeIn)
      addAnimation(slideUp)
      fillAfter = true
    }

    val fadeOut = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)
    val slideDown = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down)

    fadeOutAndSlideDown = AnimationSet(true).apply {
      interpolator = AccelerateInterpolator()
      addAnimation(fadeOut)
      addAnimation(slideDown)
      fillAfter = true
    }
  }

  class ErrorObserver(private val viewModel: ErrorViewModel,
                      private val fragment: WifiPairingFragment) : Observer<Throwable> {
    /**
     * Setting the value to null dispatches onChanged again; the null check makes that call do
     * nothing.
     */
    override fun onChanged(e: Throwable?) {
      if (e != null) {
        // The finally block resets the error even if handleFailure throws.
        try {
          fragment.handleFailure(e)
        } finally {
          // clear the error so it is not handled again
          viewModel.mutableErrors.value = null
        }
      }
    }
  }

}
