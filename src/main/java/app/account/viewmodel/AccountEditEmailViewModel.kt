/*
 * Validates an email address and saves it on the current user, with both steps run inside the
 * inherited launchWork block.
 */
package app.account.viewmodel

import app.errors.CompletableViewModel
import app.errors.WeedManager
import input.validation.EmailValidator

class AccountEditEmailViewModel(private val manager: WeedManager) : CompletableViewModel() {

    fun saveEmail(email: String) {
        launchWork {
            // If validateEmail throws, the user is never loaded or changed.
            val validEmail = EmailValidator.validateEmail(email)

            val user = manager.weed().loadUser().value
            user.updateEmail(validEmail)
        }
    }

}
