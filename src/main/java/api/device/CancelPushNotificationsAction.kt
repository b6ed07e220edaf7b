/*
 * Removes the push-notification registration of one mobile device by sending an authenticated
 * DELETE to a path built from the operating system key and the device UUID. Callers chain
 * setSystem and setUuid, then call run, which fails before any request if either value is unset.
 */
package api.device

import app.mower.DeviceInfo.OperatingSystem
import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import api.auth.ValidationApiError
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json
import java.net.URLEncoder

open class CancelPushNotificationsAction(
    client: ApiClient,
    json: Json
) : ApiClientBase(client, json) {
    private var system: OperatingSystem? = null
    private var uuid: String? = null
    fun setSystem(system: OperatingSystem): CancelPushNotificationsAction {
        this.system = system
        return this
    }

    fun setUuid(uuid: String): CancelPushNotificationsAction {
        this.uuid = uuid
        return this
    }

    open suspend fun run() {
        // The checks run in order, so when both values are unset the error names the System first,
        // and no request is built until both are present.
        val system = system ?: throw ApiStateException("Missing System")
        val uuid = uuid ?: throw ApiStateException("Missing device UUID")

        val scope = client.createBinding()
        scope.authRequired = true

        val path = "mobile-devices/${URLEncoder.encode(system.key, "UTF-8")}/${URLEncoder.encode(uuid, "UTF-8")}/push-notifications"

        val request = HttpRequestBuilder().apply {
            accept(ContentType.Application.Json)
        }
        val response = scope.delete(path, request)

        when (response.status) {
            // A 404 is treated like success, so cancelling a device that has no registration ends
            // quietly.
            HttpStatusCode.OK, HttpStatusCode.NotFound -> return
            HttpStatusCode.Unauthorized -> throw ValidationApiError()
            else -> throw ApiException(response.status, response.readText())
        }
    }
}
