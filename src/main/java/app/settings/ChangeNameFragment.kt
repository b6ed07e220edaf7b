/*
 * Lets the user edit the mower name. The current name comes from the fragment arguments and
 * prefills the text field, and the field's text goes to SetupMowerViewModel.updateName when the
 * user navigates back. WORKING shows progress, COMPLETE hides it and opens the logout screen, and
 * errors reach handleFailure through ChangeNameErrorObserver.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.databinding.FragmentSettingsChangeNameBinding
import app.ui.base.BaseFragment
import app.errors.CompletableViewModel
import app.errors.ErrorViewModel
import input.validation.NameValidator
import app.mower.viewmodel.SetupMowerViewModel
import app.api.ServerException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.caldetro.landxcape.R

/**
 * Shows the form to change the mower name, and handles behavior.
 */
class ChangeNameFragment : BaseFragment<FragmentSettingsChangeNameBinding>() {
    /** Manages setup view model. */
    private lateinit var setupViewModel: SetupMowerViewModel

    override val isRefreshEnabled = true

    override val title: String
        get() = getString(R.string.common_name)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentSettingsChangeNameBinding =
            FragmentSettingsChangeNameBinding.inflate(inflater, container, attachToParent)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set for the provider call.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setupViewModel = ViewModelProvider(this, viewModelFactory)[SetupMowerViewModel::class.java]

        setupViewModel.state.observe(this, Observer { if (it === CompletableViewModel.State.WORKING) showProgress() })
        setupViewModel.state.observe(this, Observer {
            if (it === CompletableViewModel.State.COMPLETE) {
                hideLoading()
                dialogManager.showLogoutScreen(mainActivity)
            }
        })
        setupViewModel.errors.observe(this, ChangeNameErrorObserver(setupViewModel, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The key must match the one written in newInstance, and a missing argument leaves the
        // field empty.
        val mowerName = arguments?.getString("com.caldetro.landxcape.features.mower.param_name").orEmpty()
        viewBinding.changeNameEditText.setText(mowerName)
    }

    /**
     * An invalid name and any ServerException both show the invalid-name dialog, and other
     * failures go to the base handler.
     */
    override fun handleFailure(failure: Throwable) {
        hideLoading()
        when (failure) {
            is NameValidator.InvalidNameException, is ServerException -> showErrorDialog(R.string.error_invalid_name)
            else -> super.handleFailure(failure)
        }
    }

    /**
     * Leaving the screen is what submits the edit. After the base back handling, an "api_config"
     * event with command "update_name" is logged, and the field's current text is sent even if it
     * has not changed.
     */
    override fun onBackAction() {
        super.onBackAction()
        FirebaseAnalytics.getInstance(requireContext()).logEvent("api_config") {
            param("command", "update_name")
        }
        setupViewModel.updateName(name = viewBinding.changeNameEditText.text.toString())
    }

    /**
     * Passes each non-null error to handleFailure, then sets it to null in finally so the same
     * error is not handled twice.
     */
    class ChangeNameErrorObserver(private val viewModel: ErrorViewModel, private val fragment: ChangeNameFragment) : Observer<Throwable> {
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

        /**
         * Creates a new instance of [ChangeNameFragment].
         *
         * @param name Name of the current mower.
         */
        fun newInstance(name: String) = ChangeNameFragment().apply {
            arguments = Bundle().apply {
                putString("com.caldetro.landxcape.features.mower.param_name", name)
            }
        }
    }
}
