package api.user

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import api.auth.ValidationApiError
import e.a.a.g.a
import e.a.a.g.c_2
import e.a.a.h.b
import e.a.b.v
import kotlinx.serialization.json.Json

internal class GetCertificateAction(client: ApiClient, json: Json) :
	ApiClientBase(client, json) {

	/**
	 * Returns null for one handled outcome instead of throwing, so callers must handle null.
	 */
	suspend fun run(): Certificate? {
		client.createBinding()
			.apply { authRequired = true }
			.post(url = "users/certificate", c_2().apply { a(e.a.b.c_2.a_2.t.a()) })
			.apply {
				// Only three outcomes are handled; any other becomes an ApiException carrying both
				// values.
				when (f()) {
					v.c0.x() -> return null
					v.c0.A() -> return json.decodeFromString(Certificate.serializer(), b())
					v.c0.T() -> throw ValidationApiError()
					else -> throw ApiException(f(), b())
				}
			}
	}
}
