/*
 * Validates and normalizes the sign-up fields and requires accepted terms. It then registers the
 * account with the device locale and loads the new user so its id can tag crash reports.
 */
package app.session.factory

import app.errors.CompletableViewModel
import app.errors.WeedManager
import input.validation.EmailValidator
import input.validation.NameValidator
import input.validation.PasswordValidator
import app.consent.TermsNotAgreedException
import app.mower.Country
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

class SignUpViewModel(private val manager: WeedManager) : CompletableViewModel() {

    fun register(name: String, surname: String, email: String, password: String, country: Country, termsAccepted: Boolean) {
        launchWork {
            val normalizedEmail = EmailValidator.validateEmail(email)
            val normalizedName = NameValidator.validateName(name)
            val normalizedSurname = NameValidator.validateName(surname)
            val normalizedPassword = PasswordValidator.validatePassword(password)

            // Terms are checked after field validation, so an invalid field is reported before
            // missing terms.
            if (!termsAccepted) {
                throw TermsNotAgreedException()
            }

            val user = manager.weed().run {
                registerAccount(
                    normalizedName,
                    normalizedSurname,
                    normalizedEmail,
                    country.id,
                    normalizedPassword,
                    Locale.getDefault().toString()
                )
                // run yields loadUser's result, so the value returned by registerAccount is
                // discarded.
                loadUser()
            }

            FirebaseCrashlytics.getInstance().setUserId(user.value.id.toString())
        }
    }
}
