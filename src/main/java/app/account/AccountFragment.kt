/*
 * Shows the signed-in user's email and full name, opens the edit, password, consent and logout
 * dialogs, and signs the user out after a confirmation. onCreate gets two view models. It observes
 * the user to keep the email, name and surname fields current, because the edit dialogs receive
 * those values when they open. It observes the logout state to show progress and then reset the
 * session to the welcome screen. Both view models are lateinit and set in onCreate, which the
 * fragment lifecycle runs before onViewCreated attaches the click listeners that use them.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.AccountViewModel
import app.errors.CompletableViewModel
import app.errors.CompletableViewModel.State.COMPLETE
import app.errors.CompletableViewModel.State.WORKING
import app.mower.User
import app.session.factory.LogoutViewModel
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentAccountBinding
import com.caldetro.landxcape.R

class AccountFragment : BaseFragment<FragmentAccountBinding>() {
    companion object {

        fun newInstance() = AccountFragment()
    }

    private lateinit var accountViewModel: AccountViewModel
    private lateinit var logoutViewModel: LogoutViewModel
    override val isBackEnabled: Boolean = false
    override val isMenuEnabled: Boolean = true

    /**
     * Holds the email from the latest non-null user emission. It stays empty until the first user
     * arrives, so a dialog opened earlier receives an empty string.
     */
    private var email = ""

    private var name = ""

    private var surname = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.logoutButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p1: View?) {
                // Logout runs only after the user accepts the confirmation prompt.
                askUserWithDismiss(R.string.account_logout_confirmation_text, R.string.common_logout) {
                    logoutViewModel.logout()
                }
            }
        })

        viewBinding.changePasswordButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p1: View?) {
                dialogManager.showAccountDialog(mainActivity)
            }
        })

        viewBinding.changeEmailButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialogManager.showEmailDialog(mainActivity, email)
            }
        })

        viewBinding.changeNameButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialogManager.showNameDialog(mainActivity, name, surname)
            }
        })

        viewBinding.userConsentsButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialogManager.showNotificationsScreen(mainActivity, true)
            }
        })
    }

    override val title: String get() = getString(
        R.string.common_account
    )

    /**
     * Each read of this property opens the logout screen and returns false, so reading it has a
     * visible side effect.
     */
    override val isDismissible: Boolean get() {
        dialogManager.showLogoutScreen(mainActivity)
        return false
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentAccountBinding.inflate(inflater, container, attachToParent)

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        accountViewModel = ViewModelProvider(this, viewModelFactory).get(
            AccountViewModel::class.java
        ).apply {
            user.observe(this@AccountFragment, object : Observer<Any?> {
                override fun onChanged(o : Any?) {
                    o?.let {
                        // The observer is typed Any?, so the value is cast to User here.
                        val user = o as User
                        email = user.email
                        name = user.firstName
                        // A null surname is stored as an empty string, so the name dialog always
                        // gets a non-null surname.
                        surname = user.surname ?: ""
                        viewBinding.userEmail.setText(user.email)
                        // A space is added only when there is a surname. For example, firstName
                        // "Ana" with surname null shows "Ana", and with surname "Ruiz" it shows
                        // "Ana Ruiz".
                        viewBinding.userName.setText(if (user.surname == null) user.firstName else user.firstName + " " + user.surname)
                    }
                }
            })

            errors.observe(this@AccountFragment, AccountErrorObserver(this, this@AccountFragment))
        }

        logoutViewModel = ViewModelProvider(this, viewModelFactory).get(
            LogoutViewModel::class.java
        ).apply {

            // Two observers watch the same state, and each reacts to one value. This one reacts to
            // WORKING, the next to COMPLETE, and any other state is ignored by both.
            state.observe(this@AccountFragment, object : Observer<CompletableViewModel.State?> {
                override fun onChanged(p0: CompletableViewModel.State?) {
                    if (p0 === WORKING) {
                        showProgress()
                    }
                }
            })

            state.observe(this@AccountFragment, object : Observer<CompletableViewModel.State?> {
                override fun onChanged(p0: CompletableViewModel.State?) {
                    if (p0 === COMPLETE) {
                        hideLoading()
                        // The current user and mower are cleared before the welcome screen opens,
                        // so nothing from the old session stays on the activity.
                        mainActivity.setCurrentUser(null)
                        mainActivity.setCurrentMower(null)
                        dialogManager.showWelcomeScreen(mainActivity)
                    }
                }
            })

            errors.observe(this@AccountFragment, AccountLogoutErrorObserver(this, this@AccountFragment))
        }
    }

    /**
     * Sends each non-null error to the fragment, then resets mutableErrors to null in a finally
     * block so the error is cleared even if handling throws. Setting null calls onChanged again,
     * and the null check skips it, so the reset does not loop.
     */
    class AccountErrorObserver(
        private val viewModel: app.errors.ErrorViewModel,
        private val fragment: AccountFragment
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

    /**
     * Does the same for the logout view model's errors, with the same null reset after each error.
     */
    class AccountLogoutErrorObserver(
        private val viewModel: app.errors.ErrorViewModel,
        private val fragment: AccountFragment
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
