/*
 * Signs a user in, then checks the loaded account before launchWork reports completion. Inputs are
 * validated first. Login runs only when the client is not already logged in. The user must then
 * have agreed to the terms, answered both consent questions and own at least one mower, and each
 * failed check ends the work with an exception.
 */
package app.session.factory

import app.data.fetch.StringFetcher
import app.errors.CompletableViewModel
import app.errors.WeedManager
import input.validation.EmailValidator
import input.validation.PasswordValidator
import app.consent.ConsentsNotExpressedException
import app.consent.TermsNotAgreedException
import app.mower.AppException
import app.api.ApiException
import app.api.ApiIoException
import app.api.ApiSessionException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch

class LoginViewModel(
    private val manager: WeedManager,
    private val notificationsToken: StringFetcher
) : CompletableViewModel() {

    fun authenticate(email: String, password: String) {
        launchWork {
            EmailValidator.validateEmail(email)
            PasswordValidator.validatePassword(password)

            val client = manager.weed()
            val user = client.run {
                if (!isLoggedIn) {
                    login(email, password)
                }
                loadUser()
            }.value

            // The crash report user id is set before the consent checks, so it is recorded even
            // when they fail.
            FirebaseCrashlytics.getInstance().setUserId(user.id.toString())

            if (user.consents.termsOfUse != true) {
                throw TermsNotAgreedException()
            }

            // Only a null consent throws; an explicit false passes this check.
            if (user.consents.profiling == null || user.consents.marketing == null) {
                throw ConsentsNotExpressedException()
            }

            // Push registration runs on the client's own scope, so this work does not wait for it
            // before listing mowers.
            client.scope.launch {
                // Push registration failures are ignored
                try {
                    val token = notificationsToken.fetch()
                    if (token != null) {
                        client.registerPushNotifications(token)
                    }
                } catch (ex: ApiSessionException) {
                } catch (ex: ApiException) {
                } catch (ex: ApiIoException) {
                }
            }

            val mowers = client.listMowers().value
            if (mowers.isEmpty()) {
                throw AppException()
            }
        }
    }
}
