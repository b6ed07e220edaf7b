/*
 * Feeds a setup screen the mower's name and saves edits to it. rawName collects the manager's
 * mower stream and emits each name through getFallback, and name maps that result through
 * getTranslation. Both update methods read the current mower and validate the entered name before
 * calling update, and updateMower also attaches a GPS position.
 */
package app.mower.viewmodel

import android.content.Context
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import app.core.sensors.GpsStatusReporter
import app.errors.CompletableViewModel
import app.errors.Localizer
import app.errors.MowerManager
import input.validation.NameValidator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect

class SetupMowerViewModel(
    private val manager: MowerManager,
    private val brandFormatter: Localizer,
    private val gps: GpsStatusReporter
) : CompletableViewModel() {

    val rawName = liveData {
        try {
            manager.fetchMower().collect { mower ->
                emit(brandFormatter.getFallback(mower.name.orEmpty()))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that cancelling the coroutine still ends this block
            // rather than being reported as an error, and only other failures reach mutableErrors.
            throw e
        } catch (e: Throwable) {
            mutableErrors.value = e
        }
    }

    val name = rawName.map { brandFormatter.getTranslation(it) }

    fun updateMower(context: Context, name: String) {
        launchWork {
            val mower = manager.fetchMower().value
            val validatedName = NameValidator.validateName(name)
            val position = gps.retrievePosition(context)
            mower.update(name = validatedName, position = position)
        }
    }

    fun updateName(name: String) {
        launchWork {
            val mower = manager.fetchMower().value
            val validatedName = NameValidator.validateName(name)
            mower.update(name = validatedName)
        }
    }
}
