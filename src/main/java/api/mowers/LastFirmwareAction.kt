/*
 * Fetches the latest firmware record for one mower and returns null when the server answers 404.
 * The mower must be set with the chaining mower() setter before run(), which otherwise throws
 * ApiStateException.
 */
package api.mowers

import app.mower.Firmware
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
import java.net.URLEncoder
import kotlinx.serialization.json.Json

open class LastFirmwareAction(
    client: ApiClient,
    json: Json
) : ApiClientBase(client, json) {
    var mower: Mower? = null

    fun mower(mower: Mower): LastFirmwareAction {
        this.mower = mower
        return this
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    open suspend fun run(): Firmware? {
        val binding = client.createBinding().apply { authRequired = true }

        val currentMower = mower ?: throw ApiStateException("Missing Mower")
        // The serial is URL-encoded, as in the status lookup, so the latest-firmware suffix stays
        // a separate path segment.
        val path = "product-items/${URLEncoder.encode(currentMower.serialNumber, "UTF-8")}/latest-firmware"
        val form = HttpRequestBuilder().apply {
            accept(ContentType.Application.Json)
        }
        val response = binding.get(path, form)

        when (response.status) {
            HttpStatusCode.NotFound -> {
                return null
            }
            HttpStatusCode.OK -> {
                // Unlike the status lookup, this has no catch, so a body that fails to decode
                // throws to the caller instead of giving null.
                return json.decodeFromString(Firmware.serializer(), response.readText())
            }
            // A 401 becomes ValidationApiError; any other status throws ApiException with the
            // response text.
            HttpStatusCode.Unauthorized -> throw ValidationApiError()
            else -> throw ApiException(response.status, response.readText())
        }

    }

}
