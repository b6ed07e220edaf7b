/*
 * Validates a name and a surname with the same NameValidator and saves both on the current user.
 */
package app.account.viewmodel

import app.errors.CompletableViewModel
import app.errors.WeedManager
import input.validation.NameValidator

class AccountEditNameSurnameViewModel(private val manager: WeedManager) : CompletableViewModel() {

    fun saveNameSurname(name: String, surname: String) {
        launchWork {
            val user = manager.weed().loadUser().value
            // Both values are validated before updateName runs, so if either check throws, the
            // user is left unchanged.
            user.updateName(NameValidator.validateName(name), NameValidator.validateName(surname))
        }
    }

}
