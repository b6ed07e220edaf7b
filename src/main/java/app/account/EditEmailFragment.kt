/*
 * Lets the user edit the account email in a field prefilled from the fragment arguments. The back
 * action logs an analytics event and passes the field text to the view model. The view model's
 * state then drives the screen: WORKING shows progress, and COMPLETE hides it and leaves the
 * screen. Any error posted to errors goes through handleFailure, which maps validation, server and
 * API-body errors to specific dialogs.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import api.auth.BodyApiError
import app.api.ServerException
import app.account.viewmodel.AccountEditEmailViewModel
import app.errors.CompletableViewModel.State.COMPLETE
import app.errors.CompletableViewModel.State.WORKING
import app.errors.ErrorViewModel
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentAccountEditEmailBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.caldetro.landxcape.R
import com.google.firebase.analytics.ktx.ParametersBuilder
import input.validation.EmailValidator

class EditEmailFragment : BaseFragment<FragmentAccountEditEmailBinding>() {
    companion object {
        /**
         * The email goes into the arguments bundle, which the framework restores when the fragment
         * is recreated, so the prefill survives that.
         */
        fun newInstance(email: String): EditEmailFragment {
            return EditEmailFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAM_EMAIL, email)
                }
            }
        }

        @Suppress("SpellCheckingInspection")
        private const val PARAM_EMAIL =
            "com.caldetro.landxcape.features.account.param_email"
    }

    private lateinit var accountEditEmailViewModel: AccountEditEmailViewModel
    override val isRefreshEnabled: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument leaves the field empty instead of failing.
        viewBinding.changeEmailEditText.setText(arguments?.getString(PARAM_EMAIL) ?: "")
    }

    override val title: String get() = getString(
        R.string.common_email
    )

    override fun handleFailure(failure: Throwable) {
        // Loading is hidden first, so the progress shown on WORKING does not stay up behind the
        // error dialog.
        hideLoading()
        when (failure) {

            is EmailValidator.MissingEmailException, is EmailValidator.InvalidEmailException, is ServerException -> {
                showErrorDialog(R.string.error_invalid_email)
            }

            is BodyApiError -> {
                showErrorDialog(R.string.error_email_already_registered)
            }

            else -> super.handleFailure(failure)
        }
    }

    override fun onBackAction() {
        super.onBackAction()

        // The event is logged before the save starts, so it is recorded whatever the result.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(
            "api_config", ParametersBuilder().apply { param("command", "update_user_email") }.bundle
        )

        // The field text is passed as typed. The outcome comes back through the state and errors
        // observers set up in onCreate.
        accountEditEmailViewModel.saveEmail(viewBinding.changeEmailEditText.text.toString())
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentAccountEditEmailBinding.inflate(inflater, container, attachToParent)

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)

        super.onCreate(savedInstanceState)

        accountEditEmailViewModel = ViewModelProvider(this, viewModelFactory).get(
            AccountEditEmailViewModel::class.java
        ).apply {

            state.observe(this@EditEmailFragment) {
                if (it === WORKING) {
                    showProgress()
                }
            }

            // On COMPLETE, loading is hidden and the activity's back navigation leaves this
            // screen.
            state.observe(this@EditEmailFragment) {
                if (it === COMPLETE) {
                    hideLoading()
                    mainActivity.onBackPressed()
                }
            }

            errors.observe(this@EditEmailFragment, EditEmailErrorObserver(this, this@EditEmailFragment))
        }
    }

    /**
     * Passes each non-null error to the fragment's handleFailure, then clears mutableErrors in
     * finally so the error is not handled twice. The null it writes comes back to onChanged and is
     * skipped.
     */
    class EditEmailErrorObserver(
        private val viewModel: ErrorViewModel,
        private val fragment: EditEmailFragment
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
