/*
 * Registers a device's push-notification token with the server through an authenticated POST whose
 * JSON body carries only the token. The system, UUID and token are gathered through chained
 * setters, and run checks all three before it builds the request. The path is the same one the
 * cancel action sends its DELETE to, so the two act on the same registration resource.
 */
package api.device

import app.mower.DeviceInfo.OperatingSystem
import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import app.api.ServerException
import api.auth.ValidationApiError
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.net.URLEncoder

open class RegisterPushNotificationsAction(
    client: ApiClient,
    json: Json,
) : ApiClientBase(client, json) {
    private var system: OperatingSystem? = null
    private var uuid: String? = null
    private var token: String? = null
    fun setSystem(system: OperatingSystem): RegisterPushNotificationsAction {
        this.system = system
        return this
    }

    fun setToken(token: String): RegisterPushNotificationsAction {
        this.token = token
        return this
    }

    fun setUuid(uuid: String): RegisterPushNotificationsAction {
        this.uuid = uuid
        return this
    }

    open suspend fun run() {
        val system = system ?: throw ApiStateException("Missing System")
        val uuid = uuid ?: throw ApiStateException("Missing device UUID")
        val token = token ?: throw ApiStateException("Missing notifications token")

        val scope = client.createBinding()
        scope.authRequired = true

        // URLEncoder does form encoding, so a space in the key or the UUID becomes a plus sign
        // rather than %20.
        val path = "mobile-devices/${URLEncoder.encode(system.key, "UTF-8")}/${URLEncoder.encode(uuid, "UTF-8")}/push-notifications"

        val request = HttpRequestBuilder().apply {
            val body = RegisterPushNotificationsRequestBody(
                token = token,
            )
            this.body = TextContent(
                json.encodeToString(RegisterPushNotificationsRequestBody.serializer(), body),
                ContentType.Application.Json
            )
        }
        val response = scope.post(path, request)

        when (response.status) {
            HttpStatusCode.OK, HttpStatusCode.Created -> return
            HttpStatusCode.Unauthorized -> throw ValidationApiError()
            // Only a 422 response is parsed as a server error with the shared Json; any other
            // unexpected status keeps the raw body text in an ApiException.
            HttpStatusCode.UnprocessableEntity -> throw ServerException.parse(response.readText(), json)
            else -> throw ApiException(response.status, response.readText())
        }
    }

    /**
     * Serializes to a single-field JSON object; for example, a token abc gives {"token":"abc"}.
     */
    @Serializable
    data class RegisterPushNotificationsRequestBody(
        val token: String,
    )
}
