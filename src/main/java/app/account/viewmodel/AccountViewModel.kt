/*
 * Exposes the current user as LiveData by collecting the user stream from loadUser and re-emitting
 * each value.
 */
package app.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.errors.ErrorViewModel
import app.errors.WeedManager
import app.mower.User
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collect

class AccountViewModel(private val manager: WeedManager) : ErrorViewModel() {

    /**
     * The liveData block collects while the LiveData has active observers, and other failures go
     * to mutableErrors instead of the LiveData.
     */
    val user: LiveData<User> = liveData {
        try {
            manager
                .weed()
                .loadUser()
                .collect { emit(it) }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the liveData builder can stop collection and start it
            // again later.
            throw e
        } catch (e: Throwable) {
            // Any other failure is reported through the error stream
            mutableErrors.postValue(e)
        }
    }

}
