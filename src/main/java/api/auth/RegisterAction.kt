/*
 * Registers a user: six chained setters fill nullable fields, and register() sends them as a JSON
 * body to users/register and turns the response into a User or an exception. Each setter stores
 * one value and returns the same instance, so calls can chain in any order. register() must run
 * only after all six are set, since it throws ApiStateException otherwise. The values are copied
 * into RegisterRequestBody and encoded with the injected Json, and the response status picks the
 * outcome.
 */
package api.auth

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import app.api.ServerException
import api.user.User
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class RegisterAction internal constructor(client: ApiClient, json: Json): ApiClientBase(client, json) {
    private var name: String? = null
    private var surname: String? = null
    private var email: String? = null
    private var countryId: Int? = null
    private var password: String? = null
    private var locale: String? = null

    fun setCountryId(countryId: Int): RegisterAction {
        this.countryId = countryId
        return this
    }

    fun setEmail(email: String): RegisterAction {
        this.email = email
        return this
    }

    fun setLocale(locale: String): RegisterAction {
        this.locale = locale
        return this
    }

    fun setName(name: String): RegisterAction {
        this.name = name
        return this
    }

    fun setPassword(password: String): RegisterAction {
        this.password = password
        return this
    }

    fun setSurname(surname: String): RegisterAction {
        this.surname = surname
        return this
    }

    @Suppress("unused")
    suspend fun register(): User {
        // Fields are checked in this order, so if both name and email are unset the message is
        // "Missing name".
        val name = name ?: throw ApiStateException("Missing name")
        val surname = surname ?: throw ApiStateException("Missing surname")
        val email = email ?: throw ApiStateException("Missing email")
        val countryId = countryId ?: throw ApiStateException("Missing countryId")
        val password = password ?: throw ApiStateException("Missing password")
        val locale = locale ?: throw ApiStateException("Missing locale")

        val binding = client.createBinding()
        val request = HttpRequestBuilder()

        val requestBody = json.encodeToString(
            RegisterRequestBody.serializer(),
            RegisterRequestBody(
                name = name,
                surname = surname,
                email = email,
                country_id = countryId,
                password = password,
                locale = locale
            )
        )
        // The body is encoded to a string up front and sent as TextContent typed application/json,
        // so the JSON keys come from the SerialName annotations below.
        request.body = TextContent(requestBody, ContentType.Application.Json)

        val response = binding.execute("users/register", request)

        // Only 201 Created yields a User; 409 and 422 read the body into typed errors, and any
        // other status, 200 included, becomes an ApiException carrying the status and raw text.
        return when (response.status) {
            HttpStatusCode.Created -> json.decodeFromString(User.serializer(), response.readText())
            HttpStatusCode.Conflict -> throw BodyApiError.Companion.parse(response.readText(), json)
            HttpStatusCode.UnprocessableEntity -> throw ServerException.parse(response.readText(), json)
            else -> throw ApiException(response.status, response.readText())
        }
    }

    /**
     * Each SerialName fixes the JSON key, so countryId is sent under "country_id".
     */
    @Serializable
    data class RegisterRequestBody(
        @SerialName(value = "name")
        val name: String,
        @SerialName(value = "surname")
        val surname: String,
        @SerialName(value = "email")
        val email: String,
        @SerialName(value = "country_id")
        val country_id: Int,
        @SerialName(value = "password")
        val password: String,
        @SerialName(value = "locale")
        val locale: String
    )
}
