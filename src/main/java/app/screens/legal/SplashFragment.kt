/*
 * Runs the start-up check behind a splash screen and sends the user to the screen its result calls
 * for. On each start it gets a SplashViewModel, watches its state and errors, and calls bootstrap.
 * COMPLETE leads to the logout screen. handleFailure maps each failure type to a screen: the
 * terms, consent, location or support screen, or an error dialog that closes the activity. The
 * view model store is cleared on stop, so the next start runs bootstrap again on a new view model.
 */
package app.screens.legal

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.api.ApiException
import app.api.ApiIoException
import app.consent.ConsentsNotExpressedException
import app.consent.SplashViewModel
import app.consent.TermsNotAgreedException
import app.errors.CompletableViewModel
import app.errors.ErrorViewModel
import app.mower.AppException
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentSplashBinding
import api.auth.ValidationApiError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.caldetro.landxcape.R

class SplashFragment : BaseFragment<FragmentSplashBinding>() {

    override val isBackEnabled = false

    override val title: String?
        get() = titleText

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentSplashBinding
            = FragmentSplashBinding.inflate(inflater, container, attachToParent)

    private var titleText : String? = null

    private lateinit var splashViewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (mainActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }

    override fun onStart() {
        super.onStart()

        // The provider is scoped to this fragment and onStop clears it, so every onStart gets a
        // new view model and registers observers on it.
        ViewModelProvider(this, viewModelFactory)[SplashViewModel::class.java].apply {


            // Only COMPLETE is acted on; any other state leaves the splash showing.
            state.observe(this@SplashFragment, Observer {
                when (it) {
                    CompletableViewModel.State.COMPLETE -> navigateAfterSplash()
                    else -> {}
                }
            })
            // The view model is also passed as the ErrorViewModel, so the observer can reset the
            // error it has just handled.
            errors.observe(this@SplashFragment, ErrorObserver(this, this@SplashFragment))

            splashViewModel = this
        }
        // splashViewModel is assigned in the apply block above, so it is initialized before
        // bootstrap is called here.
        startSplashLoading()
    }

    fun startSplashLoading() {
        splashViewModel.bootstrap()
    }

    override fun onStop() {
        super.onStop()
        // Clearing the store destroys the view model. Without this, the provider would return the
        // same instance on the next start, and a new set of observers would be added to it each
        // time.
        viewModelStore.clear()
    }

    /**
     * Each non-null error goes to the fragment's handleFailure. The finally block then posts null,
     * so the error is reset even if handling throws. A later delivery of that null is skipped by
     * the let.
     */
    class ErrorObserver(
            private val errorViewModel: ErrorViewModel,
            private val fragment: SplashFragment
    ) : Observer<Throwable> {

        override fun onChanged(t: Throwable?) {
            t?.let {
                try {
                    fragment.handleFailure(t)
                } finally {
                    errorViewModel.mutableErrors.postValue(null)
                }
            }
        }

    }

    /**
     * Branches are tested top to bottom and the first type that matches wins. Failures of any
     * unlisted type are recorded to Crashlytics before the generic error dialog.
     */
    override fun handleFailure(failure: Throwable) {
        when (failure) {
            is TermsNotAgreedException -> {
                dialogManager.showOptionsDialog(mainActivity, true, true, true)
            }
            is ConsentsNotExpressedException -> {
                dialogManager.showNotificationsScreen(mainActivity, false)
            }
            is AppException -> {
                dialogManager.showLocationScreen(mainActivity, false)
            }
            is ValidationApiError -> {
                dialogManager.showSupportScreen(mainActivity)
            }
            is ApiException,
            is ApiIoException -> {
                // A network failure offers only OK, and confirming it closes the activity.
                askUser(R.string.error_network_error, R.string.common_ok) {
                    mainActivity.finish()
                }
            }
            else -> {
                SplashFragment::class.simpleName
                val logMessage = "Uncaught failure in ${SplashFragment::class.simpleName}"
                FirebaseCrashlytics.getInstance().recordException(failure)

                askUser(R.string.error_error, R.string.common_ok) {
                    mainActivity.finish()
                }
            }
        }
    }

    private fun navigateAfterSplash() {
        SplashFragment::class.simpleName

        // Reached only from the COMPLETE state observer in onStart.
        dialogManager.showLogoutScreen(mainActivity)
    }

    companion object {
        fun newInstance(): SplashFragment = SplashFragment()
    }
}
