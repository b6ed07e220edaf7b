/*
 * Retrieves the latest reported status of a mower. run takes the serial number from the mower set
 * earlier through withMower and requests the product item with a status query parameter. It
 * decodes the body into MowerStatusResponse, whose nested StatusField holds a StatusResponse
 * payload and its timestamp. The payload is returned with its time taken from that timestamp; a
 * 404 or an undecodable body gives null, while a 401 or any other status throws.
 */
package api.mowers

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import api.auth.ValidationApiError
import app.command.payloads.StatusResponse
import app.cache.InstantSerializer
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.parameter
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import java.net.URLEncoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.joda.time.Instant

@Serializable
data class MowerStatusResponse(
    @SerialName("last_status") val lastStatus: StatusField
) {
    companion object
}

// The Java payload's serializer, as an object that @Serializable(with = ...) can name.
object StatusResponseSerializer : KSerializer<StatusResponse> by StatusResponse.Serializer.INSTANCE

/**
 * Pairs the payload, decoded by the StatusResponse serializer, with an Instant decoded by
 * InstantSerializer; neither field has a default, so the JSON must contain both.
 */
@Serializable
data class StatusField(
    @Serializable(with = StatusResponseSerializer::class)
    val payload: StatusResponse,
    @Serializable(with = InstantSerializer::class)
    val timestamp: Instant
) {
    companion object
}

open class MowerStatusAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {
    var mower: Mower? = null

    fun withMower(mower: Mower): MowerStatusAction {
        this.mower = mower
        return this
    }

    open suspend fun run(): StatusResponse? {
        try {
            val api = client.createBinding()
            api.authRequired = true

            // With no mower set, this throws before any request is made; URLEncoder form-encodes
            // the serial number, so a space becomes a plus sign.
            val path = "product-items/${URLEncoder.encode(mower?.serialNumber
                ?: throw ApiStateException("Missing Mower"), "UTF-8")}"
            val response = api.get(path, HttpRequestBuilder().apply {
                accept(ContentType.Application.Json)
                parameter("status", "1")
            })

            return when (response.status) {
                HttpStatusCode.NotFound -> null

                // The payload's time field is overwritten with the outer timestamp, so the
                // returned StatusResponse carries the timestamp that came with it in the response.
                HttpStatusCode.OK -> json.decodeFromString(MowerStatusResponse.serializer(), response.readText())
                    .run { lastStatus.payload.also { it.time = lastStatus.timestamp } }

                HttpStatusCode.Unauthorized ->
                    throw ValidationApiError()

                else ->
                    throw ApiException(response.status, response.readText())
            }
        } catch (ex: SerializationException) { // catch seralization exception
            // Only decoding failures are caught here, so a malformed or incomplete 200 body yields
            // null just as a 404 does, while all other exceptions still propagate.
            return null
        }
    }
}
