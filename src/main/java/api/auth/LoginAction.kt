/*
 * Collects OAuth client credentials and user credentials through chained setters, then exchanges
 * them for a Token. login checks that client ID, secret and scope are set, throwing
 * ApiStateException for the first one that is missing. It then takes the password grant when both
 * username and password are present. runPassword posts a JSON body to oauth/token through a
 * binding from the shared ApiClient and turns the response status into a Token or an exception.
 */
package api.auth

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class LoginAction(
    client: ApiClient,
    json: Json,
) : ApiClientBase(client, json) {

    /**
     * These fields start null, and login treats null as not supplied.
     */
    private var username: String? = null
    private var password: String? = null
    private var refreshToken: String? = null
    private var clientId: Int? = null
    private var clientSecret: String? = null
    private var scope: String? = null

    fun username(username: String) = apply { this.username = username }

    fun password(password: String) = apply { this.password = password }

    fun clientId(clientId: Int) = apply { this.clientId = clientId }

    fun clientSecret(clientSecret: String) = apply { this.clientSecret = clientSecret }

    fun scope(scope: String) = apply { this.scope = scope }

    suspend fun login(): Token {
        val clientId = clientId

        if (clientId == null) {
            throw ApiStateException("Missing client ID")
        }

        val clientSecret = clientSecret

        if (clientSecret == null) {
            throw ApiStateException("Missing client Secret")
        }

        val scope = scope

        if (scope == null) {
            throw ApiStateException("Missing client scope")
        }

        // The password grant takes priority when both username and password are set; without both,
        // a missing refresh token ends in ApiStateException.
        if (username != null && password != null) {
            return runPassword()
        }

        if (refreshToken == null) {
            throw ApiStateException("Not enough data")
        }

        return notImplemented()
    }

    private fun notImplemented(): Token {
        TODO("Not Implemented")
    }

    private suspend fun runPassword(): Token {
        val binding = client.createBinding()

        // The non-null assertions hold because login, the only caller, has already checked every
        // one of these fields.
        val response = binding.post("oauth/token") {
            val requestBody = PasswordLoginRequestBody(
                username = username!!,
                password = password!!,
                client_id = clientId!!,
                client_secret = clientSecret!!,
                scope = scope!!,
            )

            body = TextContent(
                json.encodeToString(PasswordLoginRequestBody.serializer(), requestBody),
                ContentType.Application.Json
            )
        }

        // The client is built with expectSuccess off, so error statuses arrive here: 200 decodes a
        // Token, 401 maps to DefaultApiError, and any other status becomes ApiException carrying
        // the status and body text.
        if (response.status == HttpStatusCode.OK) {
            return json.decodeFromString(Token.Companion.serializer(), response.readText())
        }

        if (response.status == HttpStatusCode.Unauthorized) {
            throw DefaultApiError()
        }

        throw ApiException(response.status, response.readText())
    }

    /**
     * Property names become the JSON keys, hence the snake_case.
     */
    @Serializable
    private data class PasswordLoginRequestBody(
        val username: String,
        val password: String,
        val client_id: Int,
        val client_secret: String,
        val scope: String,
        val grant_type: String = "password",
    )
}
