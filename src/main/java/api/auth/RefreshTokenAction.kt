/*
 * Performs an OAuth refresh-token grant. Callers set client ID, secret and scope through chained
 * setters, then call run. run checks that all three are set and reads the refresh token from the
 * client's state. It posts them as JSON to oauth/token and decodes a Token from a 200 response.
 */
package api.auth

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiSessionException
import app.api.ApiStateException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class RefreshTokenAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {

    /**
     * All three fields start null and must be set before run; each setter returns this, so calls
     * chain as in setClientId(1).setClientSecret(s).setScope(x).run().
     */
    private var clientId: Int? = null
    private var clientSecret: String? = null
    private var scope: String? = null

    fun setClientId(clientId: Int): RefreshTokenAction {
        this.clientId = clientId

        return this
    }

    fun setClientSecret(clientSecret: String): RefreshTokenAction {
        this.clientSecret = clientSecret

        return this
    }

    fun setScope(scope: String) :  RefreshTokenAction {
        this.scope = scope

        return this
    }

    suspend fun run() : Token {

        // The checks run in order: client ID, secret, scope. With several fields unset, only the
        // first missing one is reported.
        if(this.clientId == null) {
            throw ApiStateException("Missing client ID")
        }

        if(this.clientSecret == null) {
            throw ApiStateException("Missing client Secret")
        }

        if(this.scope == null) {
            throw ApiStateException("Missing client scope")
        }

        val request = this.client.createBinding()
        // Both flags are off here, unlike in LogoutAction, which sets authRequired; the credential
        // for this call is the refresh token sent in the body.
        request.authRequired = false
        request.validateToken = false

        // A null authState or refresh token throws ApiSessionException while the body is built,
        // before the POST is sent.
        val response = request.post("oauth/token", HttpRequestBuilder().apply {
            body = TextContent(
                this@RefreshTokenAction.json.encodeToString(
                    TokenRefreshRequestBody.serializer(),
                    TokenRefreshRequestBody(
                        refresh_token = this@RefreshTokenAction.client.state?.refreshToken ?: throw ApiSessionException(
                            "Missing refresh token"
                        ),
                        client_id = this@RefreshTokenAction.clientId!!,
                        client_secret = this@RefreshTokenAction.clientSecret!!,
                        scope = this@RefreshTokenAction.scope!!
                    )
                ), ContentType.Application.Json)
        })

        when (response.status) {

            // A 200 body is parsed as a Token, and a body the serializer rejects throws from
            // decodeFromString.
            HttpStatusCode.OK -> return this.json.decodeFromString(Token.Companion.serializer(), response.readText())
            HttpStatusCode.Unauthorized -> throw ValidationApiError()
            else -> throw ApiException(response.status, response.readText())

        }

    }

    /**
     * grant_type has a default value, so whether it appears in the encoded body depends on the
     * encodeDefaults setting of the Json instance passed in.
     */
    @Serializable
    data class TokenRefreshRequestBody(
        val refresh_token: String,
        val client_id: Int,
        val client_secret: String,
        val scope: String,
        val grant_type: String = "refresh_token"
    )
}
