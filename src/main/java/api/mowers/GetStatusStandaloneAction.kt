/*
 * Fetches one mower's last GPS status from the product-items endpoint and returns its payload.
 * Callers set the mower with the chaining mower() setter before calling run(). run() decodes the
 * JSON wrapper and stamps the payload with the wrapper's timestamp. A 404 or an undecodable body
 * gives null.
 */
package api.mowers

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import api.auth.ValidationApiError
import app.cache.InstantSerializer
import app.command.payloads.StandaloneResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.parameter
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import java.net.URLEncoder
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.joda.time.Instant

open class GetStatusStandaloneAction(
    client: ApiClient,
    json: Json
) : ApiClientBase(client, json) {
    /**
     * Must be set before run(), which throws ApiStateException while it is null.
     */
    var mower: Mower? = null

    fun mower(mower: Mower): GetStatusStandaloneAction {
        this.mower = mower
        return this
    }

    /**
     * Only last_gps_status is declared, so how other keys in the response are handled depends on
     * the configuration of the injected Json.
     */
    @Serializable
    data class MowerStandaloneResponse(
        val last_gps_status: StatusField,
        )

    /**
     * The payload and the timestamp each use a custom serializer instead of the default one.
     */
    @Serializable
    data class StatusField(
        @Serializable(with = StandaloneResponse.StandaloneResponseSerializer::class)
        val payload: StandaloneResponse,
        @Serializable(with = InstantSerializer::class)
        val timestamp: Instant
        )

    @Suppress("BlockingMethodInNonBlockingContext")
    open suspend fun run(): StandaloneResponse? {
        try {
            val binding = client.createBinding().apply { authRequired = true }

            val currentMower = mower ?: throw ApiStateException("Missing Mower")
            // The serial number is URL-encoded so characters such as slashes cannot change the
            // path; URLEncoder turns a space into a plus sign.
            val path = "product-items/${URLEncoder.encode(currentMower.serialNumber, "UTF-8")}"
            val form = HttpRequestBuilder().apply {
                accept(ContentType.Application.Json)

                parameter("gps_status", "1")
            }
            val response = binding.get(path, form)

            when (response.status) {
                HttpStatusCode.NotFound -> {
                    return null
                }
                HttpStatusCode.OK -> {
                    val v = json.decodeFromString(MowerStandaloneResponse.serializer(), response.readText())
                    val p = v.last_gps_status.payload
                    // The timestamp sits beside the payload in the JSON, so it is copied onto the
                    // payload's time field for the caller.
                    p.time = v.last_gps_status.timestamp
                    return p
                }
                // A 401 and any status other than 404 and 200 escape run(), because the catch
                // below only handles SerializationException.
                HttpStatusCode.Unauthorized -> throw ValidationApiError()
                else -> throw ApiException(response.status, response.readText())
            }

        } catch (e: SerializationException) {
            // A status that cannot be decoded counts as no status
            return null
        }

    }

}
