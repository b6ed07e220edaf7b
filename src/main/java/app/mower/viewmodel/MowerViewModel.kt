/*
 * Exposes a mower and its product, status and settings as LiveData. The mower stream is the root:
 * product, status and settings each restart through switchMap whenever a new mower is emitted.
 * Failures go to mutableErrors instead of ending with a crash, and refresh asks the manager's
 * mower reference to reload.
 */
package app.mower.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.errors.CompletableViewModel
import app.errors.MowerManager
import app.mower.MowerSettings
import app.mower.MowerStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collect

class MowerViewModel(private val manager: MowerManager) : CompletableViewModel() {

    // Emits the current mower first, then every later update.
    val mower = liveData {
        try {
            val ref = manager.fetchMower()
            emit(ref.value)
            ref.collect {
                emit(it)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            mutableErrors.value = t
        }
    }

    /**
     * Each new mower cancels the previous block and loads the product of the new one.
     */
    val product = mower.switchMap { liveData {
        try {
            emit(it.fetchProduct())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            mutableErrors.value = t
        }
    } }

    val status = mower.switchMap { liveData<MowerStatus> {
        try {
            val ref = it.fetchStatus()
            // Null values from the reference are skipped, so observers only ever receive a real
            // status.
            ref.value?.let { emit(it) }
            ref.collect {
                if (it != null) emit(it)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            mutableErrors.value = t
        }
    } }

    val settings = mower.switchMap { liveData<MowerSettings> {
        try {
            val ref = it.fetchStandalone()
            ref.value?.let { emit(it) }
            ref.collect {
                if (it != null) emit(it)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            mutableErrors.value = t
        }
    } }

    /**
     * Runs inside launchWork, and new data reaches observers through the collected reference
     * rather than as a return value.
     */
    fun refresh() {
        launchWork {
            manager.fetchMower().refresh()
        }
    }
}
