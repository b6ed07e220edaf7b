/*
 * Requests a password-reset email: setEmail stores the address and returns the instance for
 * chaining, and sendResetEmail throws ApiStateException if it is unset. Otherwise sendResetEmail
 * sends it as the "email" query parameter, accepting JSON, to users/password-reset.
 */
package api.auth

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import app.api.ServerException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.parameter
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json

class ResetEmailAction internal constructor(client: ApiClient, json: Json): ApiClientBase(client, json) {
    private var email: String? = null

    fun setEmail(email: String): ResetEmailAction {
        this.email = email
        return this
    }

    @Suppress("unused")
    suspend fun sendResetEmail() {
        val email = email ?: throw ApiStateException("Missing email")

        val binding = client.createBinding()
        val request = HttpRequestBuilder().apply {
            accept(ContentType.Application.Json)
            parameter("email", email)
        }

        val response = binding.dispatch("users/password-reset", request)

        // Only 200 returns normally; 404 throws ConflictApiError without reading the body, while
        // 422 and any other status read the body into the thrown error.
        when (response.status) {
            HttpStatusCode.OK -> return
            HttpStatusCode.NotFound -> throw ConflictApiError()
            HttpStatusCode.UnprocessableEntity -> throw ServerException.parse(response.readText(), json)
            else -> throw ApiException(response.status, response.readText())
        }
    }
}
