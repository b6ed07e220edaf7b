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

internal class GetUserAction(client: ApiClient, json: Json) :
	ApiClientBase(client, json) {

	/**
	 * Never returns null: every outcome other than the decoded User throws.
	 */
	suspend fun run(): User {
		client.createBinding()
			.apply { authRequired = true }
			.post(url = "users/me", c_2().apply { a(e.a.b.c_2.a_2.t.a()) })
			.apply {
				return when (f()) {
					v.c0.A() -> json.decodeFromString(User.serializer(), b())
					v.c0.T() -> throw ValidationApiError()
					else -> throw ApiException(f(), b())
				}
			}
	}
}
