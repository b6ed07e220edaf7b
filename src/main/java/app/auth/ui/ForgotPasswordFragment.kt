/*
 * Lets a user request a password reset email. The screen is prefilled with an email from its
 * arguments. A button press or the enter key logs an analytics event and hands the field's text to
 * ForgotPasswordViewModel.sendEmail. The view model's state drives the UI through two observers:
 * WORKING swaps the button for a progress indicator, and COMPLETE passes a confirmation message to
 * mainActivity. Its errors feed ErrorObserver, which routes each failure to handleFailure and then
 * clears it. onCreate fills the lateinit view model before onViewCreated wires the listeners that
 * call it.
 */
package app.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.ForgotPasswordViewModel
import app.api.ServerException
import app.crypto.hideKeyboard
import app.crypto.setOnEnterAction
import app.errors.CompletableViewModel
import app.errors.ErrorViewModel
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentForgotPasswordBinding
import api.auth.ConflictApiError
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.caldetro.landxcape.R
import input.validation.EmailValidator.InvalidEmailException
import input.validation.EmailValidator.MissingEmailException

class ForgotPasswordFragment : BaseFragment<FragmentForgotPasswordBinding>() {

    /**
     * Forwards each non-null error to the fragment and then resets the source. Writing null to
     * mutableErrors notifies this observer again, and the null check in onChanged ignores that
     * call. Because of the reset, LiveData has no stale error to redeliver when the fragment
     * observes again.
     */
    private class ErrorObserver(
        private val errorViewModel: ErrorViewModel,
        private val fragment: ForgotPasswordFragment
    ) : Observer<Throwable> {
        override fun onChanged(e: Throwable?) {
            if (e != null) {
                try {
                    // The finally block clears the error even if handleFailure throws, so a
                    // failing handler cannot leave the same error in place.
                    fragment.handleFailure(e)
                } finally {
                    // clear the error so it is handled only once
                    errorViewModel.mutableErrors.value = null
                }
            }
        }
    }

    override val title: String
        get() = getString(R.string.common_forgot_password)

    lateinit var forgotPasswordViewModel: ForgotPasswordViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments, as when the fragment is built without newInstance, leave the field
        // empty instead of failing.
        val email = arguments?.getString(PARAM_EMAIL) ?: ""
        viewBinding.emailEditText.setText(email)
        viewBinding.emailEditText.setOnEnterAction {
            submitResetRequest()
        }
        viewBinding.forgotPasswordButton.setOnClickListener {
            submitResetRequest()
        }
    }

    /**
     * Hides the progress indicator first so the button is usable again. MissingEmailException,
     * InvalidEmailException and ServerException all show the same invalid-email dialog. Any other
     * unmatched failure goes to BaseFragment's handling.
     */
    override fun handleFailure(failure: Throwable) {
        hideLoading()
        if (failure is MissingEmailException
            || failure is InvalidEmailException
            || failure is ServerException
        ) {
            showErrorDialog(R.string.error_invalid_email)
        } else if (failure is ConflictApiError) {
            // the email is not registered with a valid account
            showErrorDialog(R.string.error_email_not_registered)
        } else {
            super.handleFailure(failure)
        }
    }

    override fun hideLoading() {
        viewBinding.forgotPasswordButton.visibility = View.VISIBLE
        viewBinding.forgotPasswordProgress.visibility = View.INVISIBLE
    }

    /**
     * The text argument is not used here. The keyboard is dismissed and the button and progress
     * indicator swap places, the reverse of hideLoading.
     */
    override fun showProgress(@StringRes text: Int?) {
        hideKeyboard()
        viewBinding.forgotPasswordButton.visibility = View.INVISIBLE
        viewBinding.forgotPasswordProgress.visibility = View.VISIBLE
    }

    private fun showResetSentMessage() {
        hideLoading()
        mainActivity.notifyAndGoBack(getString(R.string.login_forgot_password_password_reset_message), false)

    }

    /**
     * Logs an api_config event with command reset_password on every attempt, before the view model
     * has seen the address. A null field text is sent as an empty string.
     */
    private fun submitResetRequest() {
        val analytics = FirebaseAnalytics.getInstance(requireContext())
        val params = ParametersBuilder()
        params.param("command", "reset_password")
        analytics.logEvent("api_config", params.bundle)
        val email = viewBinding.emailEditText.text?.toString() ?: ""
        forgotPasswordViewModel.sendEmail(email)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentForgotPasswordBinding {
        return FragmentForgotPasswordBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * Injection runs before anything else so viewModelFactory is set when ViewModelProvider uses
     * it below. Observers are bound to this fragment's lifecycle, so they stop receiving updates
     * once it is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        val forgotPasswordViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ForgotPasswordViewModel::class.java)
        // Each state observer reacts to one state only, and both ignore any other value.
        forgotPasswordViewModel.state.observe(this, Observer {
            if (it == CompletableViewModel.State.WORKING) {
                showProgress()
            }
        })
        forgotPasswordViewModel.state.observe(this, Observer {
            if (it == CompletableViewModel.State.COMPLETE) {
                showResetSentMessage()
            }
        })
        forgotPasswordViewModel.errors.observe(this, ErrorObserver(forgotPasswordViewModel, this))
        // Assigned last. Since onCreate precedes onViewCreated, the listeners that call
        // submitResetRequest find the property initialized.
        this.forgotPasswordViewModel = forgotPasswordViewModel
    }

    companion object {
        private const val PARAM_EMAIL = "com.caldetro.landxcape.features.auth.param_email"
        /**
         * Stores the email in the arguments Bundle, which the framework keeps across fragment
         * recreation, so onViewCreated can prefill it again.
         */
        fun newInstance(email: String): ForgotPasswordFragment {
            val fragment = ForgotPasswordFragment()
            val args = Bundle()
            args.putString(PARAM_EMAIL, email)
            fragment.arguments = args
            return fragment
        }
    }
}
