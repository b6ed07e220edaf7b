/*
 * Exposes a mower's latest firmware and its auto-upgrade flag as LiveData by collecting the mower
 * flow from the manager. It also sends auto-upgrade and firmware-update requests against the
 * mower's current value. Failures other than cancellation are posted to mutableErrors rather than
 * thrown to the caller.
 */
package app.mower.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.errors.CompletableViewModel
import app.errors.MowerManager
import app.mower.Firmware
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class FirmwareViewModel(private val mowers: MowerManager) : CompletableViewModel() {

    val firmwareInfo: LiveData<Firmware?> = liveData {
        try {
            mowers.fetchMower().collect {
                emit(it.fetchLastFirmware())
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the liveData builder stopping when unobserved is
            // not posted as an error.
            throw e
        } catch (e: Throwable) {
            mutableErrors.postValue(e)
        }
    }

    val autoUpgradeEnabled: LiveData<Boolean> = liveData {
        try {
            mowers.fetchMower().collect {
                emit(it.firmwareAutoUpgrade)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            mutableErrors.postValue(e)
        }
    }

    fun setAutoUpgrade(enabled: Boolean) {
        viewModelScope.launch {
            try {
                // Reads the mower once at call time instead of collecting, so only the mower
                // current at that moment is updated.
                mowers.fetchMower().value.update(autoUpgrade = enabled)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                mutableErrors.postValue(e)
            }
        }
    }

    fun updateFirmware() {
        launchWork {
            mowers.fetchMower().value.updateFirmware()
        }
    }
}
