/*
 * Pairs the given user's certificate with its mqttEndpoint, or returns null when the certificate
 * is null.
 */
package app.mower

import api.user.Certificate

class MowerLookupCoroutine(private val user: User) : suspend () -> Pair<Certificate, String>? {
    override suspend fun invoke(): Pair<Certificate, String>? =
        user.certificate?.let { cert -> (cert to user.mqttEndpoint) }
}
