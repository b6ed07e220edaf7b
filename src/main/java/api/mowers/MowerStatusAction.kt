package api.mowers

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import api.auth.ValidationApiError
import app.command.payloads.StatusResponse
import app.cache.InstantSerializer
import e.a.a.g.i_2
import e.a.a.h.h_2
import e.a.b.v
import java.net.URLEncoder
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

@Serializable
data class StatusField(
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

    /**
     * Returns null for one response status and also when the body fails to parse, so callers
     * cannot tell these apart.
     */
    open suspend fun run(): StatusResponse? {
        try {
            val api = client.createBinding()
            api.authRequired = true

            // A missing mower throws here, after the binding exists; it is not caught below.
            val path = "product-items/${URLEncoder.encode(mower?.serialNumber
                ?: throw ApiStateException("Missing Mower"), "UTF-8")}"
            val response = api.post(path, e.a.a.g.c_2().apply {
                i_2.a(this, e.a.b.c_2.a_2.t.a())
                // The extra "status" field is all that separates this request from the preview
                // request to the same path.
                i_2.c(this, "status", "1")
            })

            return when (response.f()) {
                v.c0.x() -> null

                // The payload is changed in place so its time comes from the wrapping timestamp.
                v.c0.A() -> json.decodeFromString(MowerStatusResponse.serializer(), h_2.b(response))
                    .run { lastStatus.payload.also { it.time = lastStatus.timestamp } }

                v.c0.T() ->
                    throw ValidationApiError()

                else ->
                    throw ApiException(response.f(), h_2.b(response))
            }
        } catch (ex: SerializationException) { // catch seralization exception
            return null
        }
    }
}
