/*
 * Fetches a certificate with an authenticated GET to users/certificate that asks for JSON. The
 * response status picks the result: 200 decodes a Certificate, 404 gives null, 401 throws
 * ValidationApiError, and any other status throws ApiException with the raw body.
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

internal class GetCertificateAction(client: ApiClient, json: Json) :
	ApiClientBase(client, json) {

	suspend fun run(): Certificate? {
		client.createBinding()
			.apply { authRequired = true }
			.get(url = "users/certificate", HttpRequestBuilder().apply { accept(ContentType.Application.Json) })
			.apply {
				when (status) {
					// A 404 yields null rather than an exception, so callers must handle a missing
					// certificate.
					HttpStatusCode.NotFound -> return null
					HttpStatusCode.OK -> return json.decodeFromString(Certificate.serializer(), readText())
					HttpStatusCode.Unauthorized -> throw ValidationApiError()
					else -> throw ApiException(status, readText())
				}
			}
	}
}
