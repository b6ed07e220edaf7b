/*
 * Exposes the client's country list as LiveData, together with the entry whose iso3 matches the
 * device locale, if any.
 */
package app.session.factory

import androidx.lifecycle.liveData
import app.errors.ErrorViewModel
import app.errors.WeedManager
import app.mower.Country
import kotlinx.coroutines.CancellationException
import java.util.Locale

class CountriesViewModel(private val manager: WeedManager) : ErrorViewModel() {

    data class Payload(val list: List<Country>, val default: Country?)

    val countries = liveData {
        try {
            val list = manager.weed().fetchCountries()

            val default = Locale.getDefault().isO3Country
            emit(Payload(list, list.firstOrNull { it.iso3 == default }))
        } catch (ex: Throwable) {
            // Cancellation is rethrown so the liveData block stops normally; any other failure is
            // posted to mutableErrors instead of being emitted.
            when (ex) {
                is CancellationException -> throw ex
                else -> mutableErrors.postValue(ex)
            }
        }
    }
}
