/*
 * Lets the user type a mower serial number and have it checked by SerialNumberValidatorViewModel
 * before pairing continues. A tap on the check button stores the typed text in checkedText and
 * passes it to validate. The view model's state then drives the screen: WORKING disables the
 * button through showProgress, and COMPLETE re-enables it and opens the serial number dialog for
 * the trimmed text. Errors arrive through the errors LiveData, are routed to handleFailure and are
 * then cleared. The back and menu flags come from a Boolean argument written by newInstance.
 */
package app.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.errors.CompletableViewModel.State
import app.pairing.sensors.SerialNumberValidatorViewModel
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentSnManualInputBinding
import com.caldetro.landxcape.R
import input.validation.SerialNumberValidator

class ManualInputFragment : BaseFragment<FragmentSnManualInputBinding>() {

    /**
     * Reads the flag that newInstance stores. requireArguments throws if the fragment was created
     * without arguments, and a missing key counts as false, which hides the back button.
     */
    override val isBackEnabled: Boolean
        get() {
            return requireArguments().getBoolean("com.caldetro.landxcape.features.pairing.show_back", false)
        }

    /**
     * Always the opposite of isBackEnabled, so exactly one of back and menu is offered; with no
     * stored flag the menu shows.
     */
    override val isMenuEnabled: Boolean
        get() {
            return !requireArguments().getBoolean("com.caldetro.landxcape.features.pairing.show_back", false)
        }

    override val title get() = getString(R.string.common_add_mower)

    /**
     * hideLoading runs first so the check button is enabled again whatever the error; only an
     * invalid serial number gets its own dialog here.
     */
    override fun handleFailure(failure: Throwable) {
        hideLoading()
        when (failure) {
            is SerialNumberValidator.InvalidSerialNumberException -> {
                showErrorDialog(R.string.error_invalid_serial_number)
            }
            else -> super.handleFailure(failure)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.manualInputCheckButton.setOnClickListener {
            // Stored before validate so the COMPLETE observer shows the text that was actually
            // checked, even if the field is edited while validation runs.
            checkedText = viewBinding.manualInputEditText.text.toString()
            validatorViewModel.validate(checkedText)
        }

        viewBinding.manualInputShowInfoBtn.setOnClickListener {
            showInfoDialog(
                R.string.serial_number_serial_number_info_title,
                R.drawable.ic_serial_number_info,
                R.string.serial_number_serial_number_info_mower_text
            )
        }
    }

    override fun hideLoading() {
        super.hideLoading()

        viewBinding.manualInputCheckButton.isEnabled = true
    }

    override fun showProgress(text: Int?) {
        super.showProgress(text)

        // Keeps a second tap from starting another validation while one is still in progress.
        viewBinding.manualInputCheckButton.isEnabled = false
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentSnManualInputBinding {
        return FragmentSnManualInputBinding.inflate(inflater, container, attachToParent)
    }

    lateinit var validatorViewModel: SerialNumberValidatorViewModel

    /** The text that the check button handed to the validator. */
    private var checkedText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate and before viewModelFactory is read below.
        appComponent.inject(this)

        super.onCreate(savedInstanceState)

        validatorViewModel = getCompletableViewModel<SerialNumberValidatorViewModel>(viewModelFactory).apply {
            state.observeNotNull(this@ManualInputFragment, State.WORKING) {
                showProgress()
            }
            state.observeNotNull(this@ManualInputFragment, State.COMPLETE) {
                hideLoading()
                // The serial number that was checked: the validator trims the text.
                dialogManager.showSerialNumberDialog(mainActivity, checkedText.trim())
            }
            // A handled error is cleared so it is not delivered again
            errors.observe(this@ManualInputFragment, Observer { error ->
                if (error != null) {
                    // The finally block clears the error even when handleFailure throws.
                    try {
                        handleFailure(error)
                    } finally {
                        mutableErrors.value = null
                    }
                }
            })
        }

    }

    companion object {

        fun newInstance(showBack: Boolean): ManualInputFragment = ManualInputFragment().apply {
            arguments = Bundle().apply {
                putBoolean("com.caldetro.landxcape.features.pairing.show_back", showBack)
            }
        }

    }
}
