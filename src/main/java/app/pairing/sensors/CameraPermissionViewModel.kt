/*
 * Tracks camera permission for the UI by combining the state saved in PermissionStore with live
 * calls to requestPermission. check reads the saved state and asks again only when it says
 * GRANTED, so a grant withdrawn since is saved as DENIED. request asks and saves whichever outcome
 * follows, while deny saves a refusal without asking. Each method runs its work through launchWork
 * and ends by publishing the state it settled on to status, which is exposed read-only as Status.
 */
package app.pairing.sensors

import android.Manifest
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.permissions.PermissionDeniedException
import app.core.permissions.requestPermission
import app.core.permissions.PermissionStore
import app.errors.CompletableViewModel
import kotlinx.coroutines.launch

class CameraPermissionViewModel(
        private val permissions: PermissionStore
) : CompletableViewModel() {

    /**
     * Only this class writes the backing holder; observers get the LiveData view through Status.
     */
    private val status = MutableLiveData<PermissionStore.PermissionState>()
    val Status: LiveData<PermissionStore.PermissionState>
        get() = status

    fun check(context: Context) {
        launchWork {
            // A saved state other than GRANTED is published unchanged and no request is made, so a
            // saved DENIED stays DENIED.
            var permissionState = permissions.readState(Manifest.permission.CAMERA)
            // A stored grant is re-verified against the system; a refusal is persisted
            if (permissionState == PermissionStore.PermissionState.GRANTED) {
                try {
                    requestPermission(context, Manifest.permission.CAMERA)
                } catch (e: PermissionDeniedException) {
                    // Only a denial changes the outcome; a request that succeeds leaves GRANTED in
                    // place and writes nothing.
                    permissions.saveState(
                            Manifest.permission.CAMERA,
                            PermissionStore.PermissionState.DENIED
                    )
                    permissionState = PermissionStore.PermissionState.DENIED
                }
            }
            status.value = permissionState
        }
    }

    fun request(context: Context) = launchWork {
        try {
            requestPermission(context, Manifest.permission.CAMERA)
            permissions.saveState(
                    Manifest.permission.CAMERA,
                    PermissionStore.PermissionState.GRANTED
            )
            status.value = PermissionStore.PermissionState.GRANTED
        } catch (e: PermissionDeniedException) {
            permissions.saveState(
                    Manifest.permission.CAMERA,
                    PermissionStore.PermissionState.DENIED
            )
            status.value = PermissionStore.PermissionState.DENIED
            // The denial is rethrown only after it is saved and published, so status already reads
            // DENIED when launchWork receives the failure.
            throw e
        }
    }

    /**
     * Saves a refusal without asking the system.
     */
    fun deny() = launchWork {
        permissions.saveState(
                Manifest.permission.CAMERA,
                PermissionStore.PermissionState.DENIED
        )
        status.value = PermissionStore.PermissionState.DENIED
    }
}
