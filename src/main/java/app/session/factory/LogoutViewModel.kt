/*
 * Cancels push notifications and logs out through the client, then closes the manager inside
 * launchWork.
 */
package app.session.factory

import app.errors.CompletableViewModel
import app.errors.WeedManager

class LogoutViewModel(private val manager: WeedManager) : CompletableViewModel() {

    fun logout() {
        launchWork {
            manager.weed().run {
                cancelPushNotifications()
                logout()
            }
            manager.close()
        }
    }
}
