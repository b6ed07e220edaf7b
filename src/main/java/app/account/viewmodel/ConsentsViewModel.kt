/*
 * Exposes the current user's consents as LiveData and saves new marketing and profiling choices,
 * rejecting profiling without marketing before the user is loaded.
 */
package app.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.errors.CompletableViewModel
import app.errors.WeedManager
import app.mower.Consents
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collect

class ConsentsViewModel(private val manager: WeedManager) : CompletableViewModel() {

    /**
     * Maps each user from loadUser to its consents, and posts failures other than cancellation to
     * mutableErrors.
     */
    val consents: LiveData<Consents> = liveData {
        try {
            manager
                .weed()
                .loadUser()
                .collect { emit(it.consents) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any other failure is reported through the error stream
            mutableErrors.postValue(e)
        }
    }

    fun saveConsents(marketing: Boolean, profiling: Boolean) {
        launchWork {
            // Profiling consent is not accepted without marketing consent
            if (profiling && !marketing) {
                // For example, marketing false with profiling true throws here and saves nothing,
                // while any other pair goes on.
                throw ProfilingConsentException()
            }

            val user = manager.weed().loadUser().value
            // Passes termsOfUse and advertising through unchanged, with marketing and profiling as
            // the third and fourth positional arguments of copy.
            val consents = user.consents.copy(user.consents.termsOfUse, user.consents.advertising, marketing, profiling)
            user.updateConsents(consents)
        }
    }

}
