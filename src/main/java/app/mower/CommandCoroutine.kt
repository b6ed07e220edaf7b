/*
 * Reads the client's current user and returns its certificate paired with its mqttEndpoint, or
 * null when there is no certificate.
 */
package app.mower

import api.user.Certificate

class CommandCoroutine(private val client: MowerClient) : suspend () -> Pair<Certificate, String>? {
    override suspend fun invoke(): Pair<Certificate, String>? {
        val stateFlow = client.loadUser()
        // Only the flow's present value is read; no later update is awaited.
        val user = stateFlow.value

        return user.certificate?.let { cert -> (cert to user.mqttEndpoint) }
    }
}
