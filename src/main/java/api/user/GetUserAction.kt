/*
 * Loads a User with an authenticated GET to users/me that asks for JSON. Status 200 decodes the
 * body, 401 throws ValidationApiError, and any other status throws ApiException with the raw body.
 */
package api.user

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import api.auth.ValidationApiError
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json

internal class GetUserAction(client: ApiClient, json: Json) :
	ApiClientBase(client, json) {

	suspend fun run(): User {
		client.createBinding()
			.apply { authRequired = true }
			.get(url = "users/me", HttpRequestBuilder().apply { accept(ContentType.Application.Json) })
			.apply {
				// Unlike the certificate lookup, a 404 has no branch of its own here and ends in
				// the else case.
				return when (status) {
					HttpStatusCode.OK -> json.decodeFromString(User.serializer(), readText())
					HttpStatusCode.Unauthorized -> throw ValidationApiError()
					else -> throw ApiException(status, readText())
				}
			}
	}
}
