/*
 * Exposes four mower commands; each fetches the current mower from the manager and makes one call
 * on it inside launchWork.
 */
package app.mower.status

import app.errors.CompletableViewModel
import app.errors.MowerManager

class CommandViewModel(private val manager: MowerManager) : CompletableViewModel() {
  fun home() = launchWork {
    manager.fetchMower().value.returnHome()
  }

  fun pause() = launchWork {
    manager.fetchMower().value.stopMower()
  }

  fun ping() = launchWork {
    manager.fetchMower().value.ping()
  }

  fun start() = launchWork {
    manager.fetchMower().value.startMower()
  }
}
