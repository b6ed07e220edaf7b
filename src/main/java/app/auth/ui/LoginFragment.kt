/*
 * Signs a user in with a username and password. The login button, or the enter key on the password
 * field, passes both texts to LoginViewModel.authenticate, and two links open the reset and about
 * dialogs through dialogManager. On the view model's state, WORKING shows progress, and COMPLETE
 * restores the button, logs a Firebase LOGIN event and opens the next screen through
 * dialogManager. Errors reach handleFailure through LoginErrorObserver, which clears each one
 * after handling. handleFailure maps each known exception type to a dialog or another screen.
 */
package app.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import api.auth.DefaultApiError
import app.api.ServerException
import app.consent.ConsentsNotExpressedException
import app.consent.TermsNotAgreedException
import app.crypto.hideKeyboard
import app.crypto.setOnEnterAction
import app.errors.CompletableViewModel
import app.errors.ErrorViewModel
import app.mower.AppException
import app.session.factory.LoginViewModel
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentLoginBinding
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.caldetro.landxcape.R
import input.validation.EmailValidator.InvalidEmailException
import input.validation.EmailValidator.MissingEmailException
import input.validation.PasswordValidator.PasswordTooShortException

class LoginFragment : BaseFragment<FragmentLoginBinding>() {

    /**
     * Each non-null error is handled once and then reset to null. The check in onChanged skips the
     * null notification that this reset produces.
     */
    private class LoginErrorObserver(
        private val errorViewModel: ErrorViewModel,
        private val fragment: LoginFragment
    ) : Observer<Throwable> {
        override fun onChanged(e: Throwable?) {
            if (e != null) {
                try {
                    fragment.handleFailure(e)
                } finally {
                    // clear the error so it is handled only once
                    errorViewModel.mutableErrors.value = null
                }
            }
        }
    }

    /**
     * No title string is given for this screen.
     */
    override val title: String?
        get() = null

    /**
     * Public and false by default. isBackEnabled reads it on every access, so setting it changes
     * the answer without any further call.
     */
    var backEnabled = false
    override val isBackEnabled: Boolean
        get() = backEnabled

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.loginButton.setOnClickListener {
            submitLogin()
        }

        viewBinding.passwordEditText.setOnEnterAction {
            submitLogin()
        }

        // The label is built from the shared forgot-password string with a question mark appended.
        viewBinding.loginForgotPasswordText.text = getString(R.string.common_forgot_password)
        viewBinding.loginForgotPasswordText.append("?")
        viewBinding.loginForgotPasswordText.setOnClickListener {
            // Whatever the username field holds, even an empty string, is handed to the reset
            // dialog.
            val email = viewBinding.usernameEditText.text.toString()
            dialogManager.showResetDialog(mainActivity, email)
        }

        viewBinding.loginSignUpNowText.setOnClickListener {
            dialogManager.showAboutDialog(mainActivity)
        }
    }

    /**
     * when takes the first matching branch, so the consent and validation exceptions are checked
     * before the broader AppException branch and win if they also extend it. DefaultApiError and
     * ServerException both report wrong credentials, and anything unmatched goes to BaseFragment.
     */
    override fun handleFailure(failure: Throwable) {
        hideLoading()
        hideKeyboard()
        when {
            failure is TermsNotAgreedException -> dialogManager.showOptionsDialog(mainActivity, true, true, true)
            failure is ConsentsNotExpressedException -> dialogManager.showNotificationsScreen(mainActivity, false)
            failure is PasswordTooShortException -> showErrorDialog(R.string.error_invalid_new_password)

            failure is MissingEmailException
                    || failure is InvalidEmailException -> showErrorDialog(R.string.error_invalid_email)
            failure is DefaultApiError
                    || failure is ServerException -> showErrorDialog(R.string.error_wrong_credentials)

            failure is AppException -> dialogManager.showLocationScreen(mainActivity, false)
            else -> super.handleFailure(failure)
        }
    }

    /**
     * Only the login button is restored here; the rest of the loading UI is left to BaseFragment.
     */
    override fun hideLoading() {
        viewBinding.loginButton.visibility = View.VISIBLE
        super.hideLoading()
    }

    /**
     * Mirrors hideLoading, passing the optional message resource on to BaseFragment.
     */
    override fun showProgress(@StringRes text: Int?) {
        hideKeyboard()
        viewBinding.loginButton.visibility = View.INVISIBLE
        super.showProgress(text)
    }

    /**
     * The fragment performs no checks itself; missing or invalid email and too-short password
     * exceptions are mapped to dialogs in handleFailure.
     */
    private fun submitLogin() {
        val username = viewBinding.usernameEditText.text.toString()
        loginViewModel
            .authenticate(
                username,
                viewBinding.passwordEditText.text.toString()
            )
    }

    /**
     * Runs on COMPLETE. It restores the button and records the sign-in method as credentials in
     * the standard Firebase LOGIN event. It then opens the screen that
     * dialogManager.showLogoutScreen provides.
     */
    private fun loginWithCredentials() {
        hideLoading()
        val analytics = FirebaseAnalytics.getInstance(requireContext())
        val params = ParametersBuilder()
        params.param(FirebaseAnalytics.Param.METHOD, "credentials")
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, params.bundle)
        dialogManager.showLogoutScreen(mainActivity)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(inflater, container, attachToParent)
    }

    lateinit var loginViewModel: LoginViewModel

    /**
     * Injection comes first so viewModelFactory is available to ViewModelProvider. The local val
     * shadows the lateinit property until it is assigned at the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        // Setup ViewModel
        val loginViewModel = ViewModelProvider(this, viewModelFactory)
            .get(LoginViewModel::class.java)

        // Each of the two state observers handles exactly one state and ignores every other value.
        loginViewModel.state.observe(this, Observer {
            if (it == CompletableViewModel.State.WORKING) {
                showProgress()
            }
        })

        loginViewModel.state.observe(this, Observer {
            if (it == CompletableViewModel.State.COMPLETE) {
                loginWithCredentials()
            }
        })

        loginViewModel.errors.observe(this, LoginErrorObserver(loginViewModel, this))

        this.loginViewModel = loginViewModel
    }

    companion object {
        /**
         * Takes no arguments, so nothing is prefilled on this screen.
         */
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }
}
