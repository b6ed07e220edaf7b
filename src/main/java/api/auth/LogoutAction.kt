/*
 * Sends an authenticated DELETE to oauth/token that asks for JSON, then maps the status. 200
 * returns normally, 401 raises ValidationApiError, and any other status raises ApiException with
 * the status and response text.
 */
package api.auth

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json

class LogoutAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {

    suspend fun run() {
        val request = this.client.createBinding()
        request.authRequired = true

        val response = request.delete("oauth/token", HttpRequestBuilder().apply {
            accept(ContentType.Application.Json)
        })

        when (response.status) {

            HttpStatusCode.OK -> return
            // A 401 raises its own error type rather than ApiException, so callers can catch it
            // apart from other failures.
            HttpStatusCode.Unauthorized -> throw ValidationApiError()
            else -> throw ApiException(response.status, response.readText())

        }
    }
}
