/*
 * Unpairs the mower currently held by MowerManager, with the work run through launchWork.
 */
package app.pairing.sensors

import app.errors.CompletableViewModel
import app.errors.MowerManager

class UnpairViewModel(
        private val manager: MowerManager
) : CompletableViewModel() {

    fun remove() = launchWork {
        manager.fetchMower().value.unpair()
    }
}
