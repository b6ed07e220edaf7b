/*
 * Sends a device's descriptive details (device info, app info and locale) to the server with an
 * authenticated PUT on the device's own path, without the push-notifications suffix that the other
 * two actions use. All five values are set through chained setters, and run throws
 * ApiStateException for the first one that is missing, in the order of the checks. The three text
 * values go into a JSON body, while the system and the UUID only shape the path.
 */
package api.device

import app.mower.DeviceInfo.OperatingSystem
import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import api.auth.ValidationApiError
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.net.URLEncoder

open class UpdateInfoAction(
    client: ApiClient,
    json: Json,
) : ApiClientBase(client, json) {
    private var system: OperatingSystem? = null
    private var uuid: String? = null
    /**
     * The three info strings are stored exactly as given, and no format is checked before they are
     * serialized.
     */
    private var deviceInfo: String? = null
    private var appInfo: String? = null
    private var locale: String? = null
    fun setAppInfo(info: String): UpdateInfoAction {
        this.appInfo = info
        return this
    }

    fun setDeviceInfo(info: String): UpdateInfoAction {
        this.deviceInfo = info
        return this
    }

    fun setLocale(locale: String): UpdateInfoAction {
        this.locale = locale
        return this
    }

    fun setSystem(system: OperatingSystem): UpdateInfoAction {
        this.system = system
        return this
    }

    fun setUuid(uuid: String): UpdateInfoAction {
        this.uuid = uuid
        return this
    }

    open suspend fun run() {
        val system = system ?: throw ApiStateException("Missing System")
        val uuid = uuid ?: throw ApiStateException("Missing device UUID")
        val deviceInfo = deviceInfo ?: throw ApiStateException("Missing device info")
        val appInfo = appInfo ?: throw ApiStateException("Missing application info")
        val locale = locale ?: throw ApiStateException("Missing locale")

        val scope = client.createBinding()
        scope.authRequired = true

        val path = "mobile-devices/${URLEncoder.encode(system.key, "UTF-8")}/${URLEncoder.encode(uuid, "UTF-8")}"

        val request = HttpRequestBuilder().apply {
            val body = UpdateInfoRequestBody(
                device_info = deviceInfo,
                app_info = appInfo,
                locale = locale,
            )
            this.body = TextContent(
                json.encodeToString(UpdateInfoRequestBody.serializer(), body),
                ContentType.Application.Json
            )
        }
        val response = scope.put(path, request)

        when (response.status) {
            // Both 200 and 201 end run normally. Unlike registration there is no 422 branch, so
            // such a response surfaces as an ApiException with the raw body text.
            HttpStatusCode.OK, HttpStatusCode.Created -> return
            HttpStatusCode.Unauthorized -> throw ValidationApiError()
            else -> throw ApiException(response.status, response.readText())
        }
    }

    /**
     * The property names become the JSON keys unless the shared Json configuration renames them,
     * giving device_info, app_info and locale.
     */
    @Serializable
    data class UpdateInfoRequestBody(
        val device_info: String,
        val app_info: String,
        val locale: String,
    )
}
