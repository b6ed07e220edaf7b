/*
 * Validates an email address and asks the object from weed() to send a password reset email to it.
 */
package app.account.viewmodel

import app.errors.CompletableViewModel
import app.errors.WeedManager
import input.validation.EmailValidator

class ForgotPasswordViewModel(private val manager: WeedManager) : CompletableViewModel() {

    fun sendEmail(email: String) {
        launchWork {
            val validEmail = EmailValidator.validateEmail(email)
            // Nothing is sent if validateEmail throws.
            manager.weed().sendResetEmail(validEmail)
        }
    }

}
