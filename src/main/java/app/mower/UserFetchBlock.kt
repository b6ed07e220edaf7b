/*
 * Fetches user and certificate concurrently via the loader's client and combines them into one
 * User.
 */
package app.mower

import api.user.Certificate
import api.user.User
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal class UserFetchBlock(private val loader: UserCacheLoader) {
  suspend operator fun invoke(): app.mower.User {
    // Fetch the user and the certificate in parallel
    val responses = coroutineScope {
      awaitAll(
          async { loader.client.api.getUser() },
          async { loader.client.api.getCertificate() }
      )
    }
    // awaitAll keeps listed order: index 0 is the user, index 1 the nullable certificate.
    return app.mower.User((responses[0] as User), (responses[1] as Certificate?), false)
  }
}
