package api.mowers

import app.mower.Firmware
import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import api.auth.ValidationApiError
import e.a.b.v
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
    override suspend fun run(): Firmware? {
        val binding = client.createBinding().apply { authRequired = true }

        // mower() must be set first. There is no SerializationException handler here, so an
        // undecodable body propagates to the caller.
        val currentMower = mower ?: throw ApiStateException("Missing Mower")
        val path = "product-items/${URLEncoder.encode(currentMower.serialNumber, "UTF-8")}/latest-firmware"
        val form = e.a.a.g.c_2().apply {
            e.a.a.g.i_2.a(this, e.a.b.c_2.a_2.t.a())
        }
        val response = binding.post(path, form)

        when (response.f()) {
            // null here is a normal result for this response code, not a failure.
            v.c0.x() -> {
                return null
            }
            v.c0.A() -> {
                return json.decodeFromString(Firmware.serializer(), e.a.a.h.h_2.b(response))
            }
            v.c0.T() -> throw ValidationApiError()
            else -> throw ApiException(response.f(), e.a.a.h.h_2.b(response))
        }

    }

}
