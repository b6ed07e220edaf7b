/*
 * Runs suspend work in the view model's scope and exposes its progress as read-only LiveData
 * moving IDLE, WORKING, COMPLETE. Any failure other than cancellation goes to the inherited error
 * stream and sets the state back to IDLE.
 */
package app.errors

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class CompletableViewModel : ErrorViewModel() {
    /**
     * Starts as IDLE, and each new launch sets WORKING again, even after an earlier completion.
     */
    val mutableState = MutableLiveData(State.IDLE)

    val state: LiveData<State>
        get() = mutableState

    fun launchWork(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            mutableState.value = State.WORKING
            try {
                block()
                mutableState.value = State.COMPLETE
            } catch (e: CancellationException) {
                // Cancellation must reach the coroutine machinery
                throw e
            } catch (e: Throwable) {
                mutableErrors.value = e
                mutableState.value = State.IDLE
            }
        }
    }

    enum class State {
        IDLE, WORKING, COMPLETE
    }
}
