/*
 * Collects optional profile changes and sends them as a partial update with an authenticated PUT
 * to users/me. Each setter records a value and returns the same instance, so calls can be chained.
 * run then calls buildBody, which puts only the non-null fields into a JSON object with snake_case
 * keys. The response status decides the outcome: 200 returns, and 401, 422, 409 and any other
 * status each throw their own exception type. Nothing is reset after run, so a reused instance
 * sends the same values again.
 */
package api.user

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ServerException
import api.auth.BodyApiError
import api.auth.ValidationApiError
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

open class UpdateUserAction(client: ApiClient, json: Json) :
	ApiClientBase(client, json) {

	/**
	 * Each field stays null until its setter is called, and null means the key is left out of the
	 * request body rather than sent as JSON null.
	 */
	private var advertisingConsent: Boolean? = null
	private var marketingConsent: Boolean? = null
	private var profilingConsent: Boolean? = null
	private var currentPassword: String? = null
	private var email: String? = null
	private var name: String? = null
	private var password: String? = null
	private var pushNotifications: Boolean? = null
	private var surname: String? = null
	private var termsOfUseAgreed: Boolean? = null

	/**
	 * Each setter returns this through apply, so a chain such as setName("A").setEmail("b").run()
	 * sets up and sends one request.
	 */
	fun setAdvertisingConsent(value: Boolean) = apply { advertisingConsent = value }
	fun setMarketingConsent(value: Boolean) = apply { marketingConsent = value }
	fun setProfilingConsent(value: Boolean) = apply { profilingConsent = value }
	fun setCurrentPassword(password: String) = apply { currentPassword = password }
	fun setEmail(email: String) = apply { this.email = email }
	fun setName(name: String) = apply { this.name = name }
	fun setPassword(password: String) = apply { this.password = password }
	fun setSurname(surname: String) = apply { this.surname = surname }
	fun setTermsOfUseAgreed(value: Boolean) = apply { termsOfUseAgreed = value }

	fun getAdvertisingConsent() = advertisingConsent
	fun getMarketingConsent() = marketingConsent
	fun getProfilingConsent() = profilingConsent
	fun getEmail() = email
	fun getName() = name
	fun getPushNotifications() = pushNotifications
	fun getSurname() = surname
	fun getTermsOfUseAgreed() = termsOfUseAgreed

	open suspend fun run() {
		client.createBinding()
			.apply { authRequired = true }
			.put(url = "users/me", HttpRequestBuilder().apply {
				// The body is built while the request is assembled, so it holds whatever fields
				// were set before run. It is serialized to a string and sent as application/json
				// text.
				body = TextContent(buildBody().toString(), ContentType.Application.Json)
			}).apply {
				when (status) {
					HttpStatusCode.OK -> return
					HttpStatusCode.Unauthorized -> throw ValidationApiError()
					// Only this outcome parses the body into a ServerException; other failures
					// but a conflict keep the raw body in ApiException.
					HttpStatusCode.UnprocessableEntity -> throw ServerException.parse(readText(), json)
					// A taken e-mail address, as for registration
					HttpStatusCode.Conflict -> throw BodyApiError.Companion.parse(readText(), json)
					else -> throw ApiException(status, readText())
				}
			}
	}

	// Only the fields that were set are sent.
	fun buildBody(): JsonObject {
		// mutableMapOf keeps insertion order. Example: after only setName("Ann") and
		// setTermsOfUseAgreed(true), the result is {"name":"Ann","terms_of_use_agreed":true}.
		val fields = mutableMapOf<String, JsonElement>()
		name?.also {
			fields["name"] = json.encodeToJsonElement(String.serializer(), it)
		}
		surname?.also {
			fields["surname"] = json.encodeToJsonElement(String.serializer(), it)
		}
		email?.also {
			fields["email"] = json.encodeToJsonElement(String.serializer(), it)
		}
		currentPassword?.also {
			fields["current_password"] = json.encodeToJsonElement(String.serializer(), it)
		}
		password?.also {
			fields["password"] = json.encodeToJsonElement(String.serializer(), it)
		}
		pushNotifications?.also {
			fields["push_notifications"] = json.encodeToJsonElement(Boolean.serializer(), it)
		}
		termsOfUseAgreed?.also {
			fields["terms_of_use_agreed"] = json.encodeToJsonElement(Boolean.serializer(), it)
		}
		advertisingConsent?.also {
			fields["advertising_consent"] = json.encodeToJsonElement(Boolean.serializer(), it)
		}
		marketingConsent?.also {
			fields["marketing_consent"] = json.encodeToJsonElement(Boolean.serializer(), it)
		}
		profilingConsent?.also {
			fields["profiling_consent"] = json.encodeToJsonElement(Boolean.serializer(), it)
		}
		return JsonObject(fields)
	}
}
