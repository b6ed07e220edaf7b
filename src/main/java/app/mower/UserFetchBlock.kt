package app.mower

import api.user.Certificate
import app.mower.api.user.User
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal class UserFetchBlock(private val loader: UserCacheLoader) {
  suspend operator fun invoke(): UserData {
    // Fetch the user and the certificate in parallel
    val responses = coroutineScope {
      // Either request failing cancels the other.
      awaitAll(
          async { loader.client.api.fetchUser() },
          async { loader.client.api.fetchCertificate() }
      )
    }
    // awaitAll keeps argument order: index 0 is the user, index 1 the nullable certificate.
    return UserData((responses[0] as User), (responses[1] as Certificate?), false)
  }
}
