/*
 * Lists mowers by collecting the flow from weed() into LiveData, and records a chosen mower's
 * serial number through the mower manager.
 */
package app.mower.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.errors.CompletableViewModel
import app.errors.MowerManager
import app.errors.WeedManager
import app.mower.AppException
import app.mower.Mower
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collect

class MowerListViewModel(private val manager: WeedManager, private val mowersManager: MowerManager) : CompletableViewModel() {

    val mowers: LiveData<List<Mower>> = liveData {
        try {
            manager.weed().listMowers().collect {
                emit(it)
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation of the builder is not reported as an error.
            throw e
        } catch (e: Throwable) {
            mutableErrors.postValue(e)
        }
    }

    fun select(serialNumber: String) {
        launchWork {
            // Looks the serial up in the current list snapshot, and a serial not in it throws
            // AppException before anything is saved.
            val mower = manager.weed().listMowers().value.firstOrNull { it.serialNumber == serialNumber }
                ?: throw AppException()
            mowersManager.saveSerialNumber(mower.serialNumber)
        }
    }
}
