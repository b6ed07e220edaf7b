/*
 * Lets the user change their password. A button click logs an analytics event and passes the old,
 * new and confirmation fields to ChangePasswordViewModel. The fragment observes that view model's
 * state and errors LiveData. onActivityCreated must run before any click, because it injects
 * dependencies and assigns the lateinit view model that the click handler uses. A COMPLETE state
 * hides loading and leaves the screen through back navigation. Each non-null error goes through
 * handleFailure to a specific dialog and is then cleared.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.ChangePasswordViewModel
import app.api.ServerException
import app.errors.CompletableViewModel
import app.errors.ErrorViewModel
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentChangePasswordBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.caldetro.landxcape.R
import input.validation.PasswordValidator

class ChangePasswordFragment : BaseFragment<FragmentChangePasswordBinding>() {

    /**
     * Assigned only in onActivityCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var changePasswordViewModel: ChangePasswordViewModel

    override fun inflateBinding(inflater: LayoutInflater,
                                container: ViewGroup?,
                                attachToParent: Boolean): FragmentChangePasswordBinding {

        return FragmentChangePasswordBinding.inflate(inflater, container, attachToParent)
    }

    override val title: String get() {
        return getString(R.string.common_change_password)
    }

    override val isRefreshEnabled: Boolean get() {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The analytics event is logged on every click, before the update runs and whatever its
        // outcome.
        viewBinding.changePasswordButton.setOnClickListener {
            FirebaseAnalytics.getInstance(requireContext())
                .logEvent(
                    "api_config",
                    ParametersBuilder()
                        .apply { param("command", "update_user_password") }
                        .bundle
                )
            changePasswordViewModel.updatePassword(
                viewBinding.oldPasswordEditText.text.toString(),
                viewBinding.newPasswordEditText.text.toString(),
                viewBinding.confirmPasswordEditText.text.toString()
            )
        }
    }

    /**
     * Branches are tried from top to bottom. Each of the three validator exceptions gets its own
     * message, and any ServerException is shown as a wrong old password. Everything else falls
     * through to the base handling.
     */
    override fun handleFailure(failure: Throwable) {
        hideLoading()
        when (failure) {
            is PasswordValidator.PasswordTooShortException -> {
                showErrorDialog(R.string.error_invalid_new_password)
            }
            is PasswordValidator.PasswordConfirmationMismatchException -> {
                showErrorDialog(R.string.error_password_mismatch)
            }
            is PasswordValidator.PasswordUnchangedException -> {
                showErrorDialog(R.string.error_unchanged_password)
            }
            is ServerException -> {
                showErrorDialog(R.string.error_invalid_old_password)
            }
            else -> {
                super.handleFailure(failure)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Injection comes first so that viewModelFactory is set before ViewModelProvider reads it
        // below.
        appComponent.inject(this)
        super.onActivityCreated(savedInstanceState)

        val viewModel = ViewModelProvider(this, viewModelFactory)
            .get(ChangePasswordViewModel::class.java)
            .apply {
                // Observing with viewLifecycleOwner ties these observers to the view, so they are
                // removed when the view is destroyed.
                state.observe(this@ChangePasswordFragment.viewLifecycleOwner) {
                    if (it == CompletableViewModel.State.COMPLETE) {
                        hideLoading()
                        mainActivity.onBackPressed()
                    }
                }

                // The view model itself is passed as the ErrorViewModel whose error is reset after
                // handling.
                errors.observe(
                    this@ChangePasswordFragment.viewLifecycleOwner,
                    PasswordFailureObserver(
                        this,
                        this@ChangePasswordFragment
                    )
                )
            }

        changePasswordViewModel = viewModel
    }

    class PasswordFailureObserver(
        private val errorViewModel: ErrorViewModel,
        private val fragment: ChangePasswordFragment
    ) : Observer<Throwable?> {
        /**
         * Null values are ignored, including the reset written below. The finally block sets
         * mutableErrors back to null even if handleFailure throws.
         */
        override fun onChanged(t: Throwable?) {
            t?.let {
                try {
                    fragment.handleFailure(it)
                } finally {
                    errorViewModel.mutableErrors.value = null
                }
            }
        }
    }

    companion object {

        fun newInstance(): ChangePasswordFragment {
            return ChangePasswordFragment()
        }
    }
}
