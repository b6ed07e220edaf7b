package app.session.factory

import app.errors.CompletableViewModel
import app.errors.WeedManager
import input.validation.EmailValidator
import input.validation.NameValidator
import input.validation.PasswordValidator
import app.consent.TermsNotAgreedException
import app.mower.Country
import c.f.b.m.g_2
import java.util.Locale

class SignUpViewModel(private val manager: WeedManager) : CompletableViewModel() {

    fun register(name: String, surname: String, email: String, password: String, country: Country, termsAccepted: Boolean) {
        launchWork {
            val normalizedEmail = EmailValidator.validate(email)
            val normalizedName = NameValidator.validateName(name)
            val normalizedSurname = NameValidator.validateName(surname)
            val normalizedPassword = PasswordValidator.validate(password)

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
                loadUser()
            }

            g_2.a().e(user.value.id.toString())
        }
    }
}
