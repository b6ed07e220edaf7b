/*
 * Checks the old, new and confirmation passwords, then asks the current user to change its
 * password from old to new.
 */
package app.account.viewmodel

import app.errors.CompletableViewModel
import app.errors.WeedManager
import input.validation.PasswordValidator

class ChangePasswordViewModel(private val manager: WeedManager) : CompletableViewModel() {

    fun updatePassword(old: String, new: String, confirmation: String) {
        launchWork {
            // Only an exception from the validator can stop the update here.
            PasswordValidator.validatePassword(old, new, confirmation)

            val user = manager.weed().loadUser().value
            user.updatePassword(old, new)
        }
    }

}
