/*
 * Lets the user edit first name and surname in two fields prefilled from the fragment arguments.
 * The back action logs an analytics event and sends both field texts to the view model to save.
 * The view model's state observers show progress on WORKING, and on COMPLETE they hide it and
 * navigate back. Errors go through handleFailure, which shows an invalid-name dialog for
 * name-validation and server errors and defers anything else to the base class.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.api.ServerException
import app.account.viewmodel.AccountEditNameSurnameViewModel
import app.errors.CompletableViewModel.State.COMPLETE
import app.errors.CompletableViewModel.State.WORKING
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentAccountEditNameSurnameBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.caldetro.landxcape.R
import com.google.firebase.analytics.ktx.ParametersBuilder
import input.validation.NameValidator

class EditNameFragment : BaseFragment<FragmentAccountEditNameSurnameBinding>() {
    companion object {
        /**
         * Both values go into the arguments bundle so the prefill survives recreation of the
         * fragment. The surname may be an empty string, as passed by the account screen when the
         * user has none.
         */
        fun newInstance(name: String, surname: String): EditNameFragment {
            return EditNameFragment().apply {
                arguments =  Bundle().apply {
                    putString(PARAM_NAME, name)
                    putString(PARAM_SURNAME, surname)
                }
            }
        }
        private const val PARAM_NAME = "com.caldetro.landxcape.features.account.param_name"
        private const val PARAM_SURNAME  = "com.caldetro.landxcape.features.account.param_surname"
    }

    private lateinit var accountEditNameSurnameViewModel: AccountEditNameSurnameViewModel
    override val isRefreshEnabled: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each field falls back to empty if its argument is missing.
        viewBinding.changeNameEditText.setText(arguments?.getString(PARAM_NAME) ?: "")

        viewBinding.changeSurnameEditText.setText(arguments?.getString(PARAM_SURNAME) ?: "")
    }

    override val title: String get() = getString(
        R.string.common_name
    )


    override fun handleFailure(failure: Throwable) {
        // Loading is hidden before any dialog, so the progress from WORKING is always dismissed on
        // failure.
        hideLoading()
        when (failure) {

            is NameValidator.InvalidNameException, is ServerException -> {
                showErrorDialog(R.string.error_invalid_name)
            }
            else -> super.handleFailure(failure)
        }
    }

    override fun onBackAction() {
        super.onBackAction()

        // The event is logged before saving, whether or not the save later succeeds.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(
            "api_config",
            ParametersBuilder().apply { param("command", "update_user_name") }.bundle
        )

        val name = viewBinding.changeNameEditText.text.toString()
        val surname = viewBinding.changeSurnameEditText.text.toString()
        // Both texts are sent together, even if only one changed. The result arrives through the
        // state and errors observers set up in onCreate.
        accountEditNameSurnameViewModel.saveNameSurname(name, surname)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentAccountEditNameSurnameBinding.inflate(inflater, container, attachToParent)

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)

        super.onCreate(savedInstanceState)

        accountEditNameSurnameViewModel = ViewModelProvider(this, viewModelFactory).get(
            AccountEditNameSurnameViewModel::class.java
        ).apply {

            // Only WORKING is handled here. The COMPLETE case is handled by the second observer
            // below, on the same state.
            state.observe(this@EditNameFragment) {
                if (it === WORKING) {
                    showProgress()
                }
            }

            state.observe(this@EditNameFragment) {
                if (it === COMPLETE) {
                    // On COMPLETE, loading is hidden before back navigation closes this screen.
                    hideLoading()
                    mainActivity.onBackPressed()
                }
            }

            errors.observe(this@EditNameFragment, EditNameErrorObserver(this, this@EditNameFragment))
        }
    }

    /**
     * Sends each non-null error to handleFailure, then sets mutableErrors to null in finally so
     * the same error is not delivered again. The null it writes is ignored by the check above.
     */
    class EditNameErrorObserver(
        private val viewModel: app.errors.ErrorViewModel,
        private val fragment: EditNameFragment
    ) : Observer<Throwable?> {
        override fun onChanged(e: Throwable?) {
            e?.let {
                try {
                    fragment.handleFailure(it)
                } finally {
                    viewModel.mutableErrors.value = null
                }
            }
        }
    }

}
