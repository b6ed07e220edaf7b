/*
 * Loads the user flow from the client and calls refresh on it; nothing is returned.
 */
package app.mower

import kotlinx.coroutines.CoroutineScope

class VerifyTokenCoroutine(private val client: MowerClient) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = client.loadUser()
        flow.refresh()
    }
}
