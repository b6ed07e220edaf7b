/*
 * Stores a state string per permission in SharedPreferencesStorage and parses stored strings back
 * into PermissionState. Only the camera permission maps to a storage key, so reading or saving any
 * other permission throws IllegalArgumentException.
 */
package app.core.permissions

import android.Manifest
import app.storage.SharedPreferencesStorage

class PermissionStore(private val storage: SharedPreferencesStorage) {

    suspend fun readState(permission: String): PermissionState {
        val rawValue = storage.get(permission.getStorageKey())
        return PermissionState.parse(rawValue)
    }

    suspend fun saveState(permission: String, state: PermissionState) =
        storage.set(permission.getStorageKey(), state.value)

    fun String.getStorageKey(): String {
        return when (this) {
            Manifest.permission.CAMERA -> PREF_CAMERA
            else -> throw IllegalArgumentException("Unknown permission storage for: $this")
        }
    }

    enum class PermissionState(val value: String) {
        DENIED("denied"),
        GRANTED("granted"),
        UNKNOWN("unknown");

        companion object PermissionStateParser {
            /**
             * A null or unrecognised stored string falls through to UNKNOWN, so a permission that
             * was never saved reads as UNKNOWN.
             */
            fun parse(rawValue: String?): PermissionState {
                return when (rawValue) {
                    DENIED.value -> DENIED
                    GRANTED.value -> GRANTED
                    else -> UNKNOWN
                }
            }
        }
    }


    companion object {
        private const val PREF_CAMERA = "permission_storage_camera"
    }

}
