/*
 * Runs the startup checks: it starts the client, requires a login and fires off two background
 * jobs. It then loads the user and throws on the first failing gate, in this order: terms not
 * agreed, consents not expressed, no mowers.
 */
package app.consent

import app.api.ApiException
import app.api.ApiIoException
import app.api.ApiSessionException
import app.api.auth.AppCredentialsNotFoundApiError
import app.data.fetch.StringFetcher
import app.errors.CompletableViewModel
import app.errors.WeedManager
import app.mower.AppException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch

class SplashViewModel(
    private val manager: WeedManager,
    private val notificationsToken: StringFetcher,
) : CompletableViewModel() {

    fun bootstrap() {
        launchWork {
            val client = manager.start()
            if (!client.isLoggedIn) throw AppCredentialsNotFoundApiError()

            // Both jobs run on client.scope without being awaited, so the checks below go on at
            // once, and their API or IO failures are dropped.
            client.scope.launch {
                try {
                    client.updateInformation()
                } catch (e: ApiException) {
                } catch (e: ApiIoException) {}
            }

            client.scope.launch {
                try {
                    // A null token skips registration.
                    notificationsToken.fetch()?.let {
                        client.registerPushNotifications(it)
                    }
                } catch (e: ApiSessionException) {
                } catch (e: ApiException) {
                } catch (e: ApiIoException) {}
            }

            val user = client.loadUser().value
            FirebaseCrashlytics.getInstance().setUserId(user.id.toString())
            // The != true test counts null as not agreed.
            if (user.consents.termsOfUse != true) throw TermsNotAgreedException()
            // Only null fails here; a false answer counts as expressed.
            if (user.consents.marketing == null || user.consents.profiling == null) throw ConsentsNotExpressedException()
            if (client.listMowers().value.isEmpty()) throw AppException()
        }
    }
}
