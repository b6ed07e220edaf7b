/*
 * Records whether a product warning was shown by storing the current instant under the warning's
 * key. Having any stored value, whatever it is, counts as warned.
 */
package app.errors

import app.storage.SharedPreferencesStorage
import org.joda.time.Instant

class Preferences(val storage: SharedPreferencesStorage) {
    val warnedCountries = listOf("US", "LR", "MM")

    suspend fun hasBeenWarned(warning: ProductWarning): Boolean =
        storage.get(warning.warningKey, null) != null

    suspend fun markWarned(warning: ProductWarning, warned: Boolean = true) {
        if (warned) {
            val now = Instant.now().toString()
            storage.set(warning.warningKey, now)
        } else {
            storage.remove(warning.warningKey)
        }
    }
}
