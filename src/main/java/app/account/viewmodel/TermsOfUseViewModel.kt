/*
 * Exposes the user's terms-of-use consent as LiveData and saves an acceptance through launchWork,
 * posting read failures to mutableErrors.
 */
package app.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.consent.TermsNotAgreedException
import app.errors.CompletableViewModel
import app.errors.WeedManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collect

class TermsOfUseViewModel(
    private val manager: WeedManager,
) : CompletableViewModel() {

    val accepted: LiveData<Boolean> = liveData {
        try {
            val client = manager.weed()
            client.loadUser().collect {
                // A null termsOfUse is emitted as false.
                emit(it.consents.termsOfUse ?: false)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that stopping the liveData block is not reported as an
            // error; every other failure is posted instead.
            throw e
        } catch (e: Throwable) {
            mutableErrors.postValue(e)
        }
    }

    fun save(value: Boolean) {
        launchWork {
            // Declining is rejected before any client call, so only true is ever written.
            if (!value) throw TermsNotAgreedException()
            val client = manager.weed()
            val user = client.loadUser().value
            // Advertising, marketing and profiling are passed back as currently stored.
            user.updateConsents(user.consents.copy(value, user.consents.advertising, user.consents.marketing, user.consents.profiling))
        }
    }
}
