/*
 * Writes a mower's push-notification switch and level together, taking the manager's current mower
 * value and calling its update inside launchWork.
 */
package app.mower.viewmodel

import api.mowers.Mower.PushNotificationsLevel
import app.errors.CompletableViewModel
import app.errors.MowerManager

class NotificationsViewModel(
    private val manager: MowerManager
) : CompletableViewModel() {
    fun update(enabled: Boolean, level: PushNotificationsLevel) =
        launchWork { manager.fetchMower().value.update(pushNotificationsEnabled = enabled, pushNotificationsLevel = level) }
}
