/*
 * Lets the user name a mower during pairing by sending the entered text to
 * SetupMowerViewModel.updateMower and reacting to that view model's LiveData streams. The name
 * stream prefills the field. The state stream locks the inputs while WORKING and opens the logout
 * screen on COMPLETE. The errors stream reaches handleFailure through MowerNameErrorObserver, and
 * showProgress and hideLoading are paired to disable and re-enable the field and save button. A
 * location permission sequence is started when the fragment is created.
 */
package app.pairing

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.caldetro.landxcape.R
import app.api.ServerException
import app.crypto.setOnEnterAction
import app.errors.CompletableViewModel
import app.errors.ErrorViewModel
import app.mower.viewmodel.SetupMowerViewModel
import app.permission.dialog.PermissionRequest
import app.permission.dialog.PermissionSequence
import app.ui.base.BaseFragment
import app.ui.databinding.SetMowerNameBinding
import input.validation.NameValidator

class AddMowerNameFragment : BaseFragment<SetMowerNameBinding>() {

    companion object {
        /**
         * Stores the serial number in the arguments bundle under the pairing serial_number key, so
         * it stays with the fragment when it is recreated.
         */
        fun newInstance(serialNumber: String): AddMowerNameFragment {
            return AddMowerNameFragment().apply {
                arguments = Bundle().also {
                    it.putString("com.caldetro.landxcape.features.pairing.serial_number", serialNumber)
                }
            }
        }
    }


    private lateinit var setupViewModel: SetupMowerViewModel

    ///////////////////////////////////////////////////////////////////////////
    // Views
    ///////////////////////////////////////////////////////////////////////////

    private val locationPermissionView by lazy {
        // Built lazily on first use in onCreate because it needs mainActivity; onAllGranted is
        // empty, so granting the permission triggers no extra step here.
        PermissionSequence.Builder()
            .setPermissions(
                listOf(PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION, R.string.location_access_location_access, R.drawable.ic_position, R.string.location_access_mower_position_text))
            )
            .onAllGranted { }
            .setActivity(mainActivity)
            .build()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Functions
    ///////////////////////////////////////////////////////////////////////////

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
        SetMowerNameBinding.inflate(inflater, parent, attach)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The save button and the field's enter action send the same current text to updateMower;
        // the outcome comes back through the state and errors observers registered in onCreate.
        viewBinding.addMowerSaveMowerNameButton.setOnClickListener {
            setupViewModel.updateMower(requireContext(), viewBinding.addMowerSetMowerNameEditText.text.toString())
        }
        viewBinding.addMowerSetMowerNameEditText.setOnEnterAction {
            setupViewModel.updateMower(requireContext(), viewBinding.addMowerSetMowerNameEditText.text.toString())
        }
    }

    override val title get() = getString(R.string.common_connected)

    /**
     * Unlocks the inputs first so the user can correct the name. A rejected name and a
     * ServerException both show the same invalid-name dialog, and any other failure falls back to
     * the base handling.
     */
    override fun handleFailure(failure: Throwable) {
        hideLoading()
        when (failure) {
            is NameValidator.InvalidNameException -> showErrorDialog(R.string.error_invalid_name)
            is ServerException -> showErrorDialog(R.string.error_invalid_name)
            else -> super.handleFailure(failure)
        }
    }

    /**
     * Re-enables the field and button that showProgress disabled; it is reached both from
     * handleFailure and when the state becomes COMPLETE.
     */
    override fun hideLoading() {
        super.hideLoading()
        viewBinding.addMowerSetMowerNameEditText.isEnabled = true
        viewBinding.addMowerSaveMowerNameButton.isEnabled = true
    }

    override fun showProgress(text: Int?) {
        super.showProgress(text)
        viewBinding.addMowerSetMowerNameEditText.isEnabled = false
        viewBinding.addMowerSaveMowerNameButton.isEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must precede the ViewModelProvider call below, which needs viewModelFactory.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        setupViewModel = ViewModelProvider(this, viewModelFactory).get(SetupMowerViewModel::class.java)

        // These observers use viewBinding, which works because LiveData delivers only once the
        // owner is STARTED, and that comes after onViewCreated.
        setupViewModel.name.observe(this, Observer {
            // selectAll after setText lets the first keystroke replace the suggested name.
            viewBinding.addMowerSetMowerNameEditText.setText(it)
            viewBinding.addMowerSetMowerNameEditText.selectAll()
        })

        // WORKING and COMPLETE are handled by two separate observers on the same state stream;
        // both ignore every other state.
        setupViewModel.state.observe(this, Observer {
            if (it == CompletableViewModel.State.WORKING) {
                showProgress()
            }
        })

        setupViewModel.state.observe(this, Observer {
            if (it == CompletableViewModel.State.COMPLETE) {
                hideLoading()
                dialogManager.showLogoutScreen(mainActivity)
            }
        })

        setupViewModel.errors.observe(this, MowerNameErrorObserver(setupViewModel, this))

        // Started from onCreate, so the location request runs on each creation of the fragment,
        // including recreation after a configuration change.
        locationPermissionView.start()
    }

    /**
     * Clears mutableErrors after handling, even if handleFailure throws, so LiveData does not hand
     * the same error over again when the observer becomes active once more; the null it sets is
     * skipped by the early return.
     */
    class MowerNameErrorObserver(private val viewModel: ErrorViewModel, private val fragment: AddMowerNameFragment) : Observer<Throwable> {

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
