package api.mowers

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import api.auth.ValidationApiError
import e.a.a.g.i_2
import e.a.a.h.h_2
import e.a.b.v
import java.net.URLEncoder
import kotlinx.serialization.json.Json

class MowerPreviewAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {
    var serialNumber: String? = null

    suspend fun run(): MowerPreview? {
        // A null serial number and an empty one are both rejected before any binding is created or
        // request sent.
        val serialNumber = this.serialNumber ?: throw ApiStateException("Missing Mower serial number")

        if (serialNumber == "") {
            throw ApiStateException("Missing Mower serial number")
        }

        val api = client.createBinding()
        api.authRequired = true

        // URL-encoding keeps the serial number as one path segment, so a "/" in it cannot add
        // segments to the path.
        val path = "product-items/${URLEncoder.encode(serialNumber, "UTF-8")}"
        val response = api.post(path, e.a.a.g.c_2().apply {
            i_2.a(this, e.a.b.c_2.a_2.t.a())
        })

        // Only one status returns null; any status not matched throws with its code and raw body.
        return when (response.f()) {
            v.c0.x() -> null
            v.c0.A() -> return json.decodeFromString(MowerPreview.serializer(), h_2.b(response))

            v.c0.T() ->
                throw ValidationApiError()

            else ->
                throw ApiException(response.f(), h_2.b(response))
        }
    }

    fun withSerialNumber(serialNumber: String): MowerPreviewAction {
        this.serialNumber = serialNumber
        return this
    }
}
