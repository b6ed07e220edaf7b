package api.mowers

import api.auth.ValidationApiError
import app.mower.Location2 as Location
import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import app.api.ClientException
import app.api.ServerException
import e.a.a.h.b
import e.a.b.v
import h.a.m.t
import h.a.m.y
import h.a.q.a_2
import h.a.q.q
import java.net.URLEncoder

class RegisterBluetoothMowerAction(client: ApiClient, json: a_2) : ApiClientBase(client, json) {
    private var serialNumber: String? = null
    private var macAddress: String? = null
    private var location: Location? = null

    /**
     * Throws ApiStateException if no MAC address was set. It runs while the request is built,
     * after the serial check in run().
     */
    private fun buildBody(): q {
        return q(
            mutableMapOf(
                "mac_address" to json.c(String.y(),
                        macAddress ?: throw ApiStateException("Missing Mower MAC address")
                )
            ).apply {
                // Latitude and longitude are sent together or not at all. A null location omits
                // both.
                location?.also {
                    put("latitude", json.c(Double.t(),
                            it.latitude)
                    )

                    put("longitude", json.c(Double.t(),
                            it.longitude)
                    )
                }
            }
        )
    }

    /**
     * Passing null clears a location set earlier, so the body sends no coordinates.
     */
    fun setLocation(location: Location?): RegisterBluetoothMowerAction {
        this.location = location
        return this
    }

    fun setMacAddress(macAddress: String): RegisterBluetoothMowerAction {
        this.macAddress = macAddress
        return this
    }

    fun setSerialNumber(serialNumber: String): RegisterBluetoothMowerAction {
        this.serialNumber = serialNumber
        return this
    }

    @JvmName("run")
    suspend fun run() {
        val req = client.createBinding()
        req.authRequired = true

        // A missing serial fails before any request is sent. Encoding keeps the serial a single
        // path segment. Spaces become '+'.
        val productItemId = URLEncoder.encode(serialNumber ?: throw ApiStateException("Missing Mower serial number"), "UTF-8")
        val res = req.put("product-items/${productItemId}/bluetooth", e.a.a.g.c_2().apply {
            h(e.a.b.q0.b_2(buildBody().toString(), e.a.b.c_2.a_2.a()))
        })

        // Map the response status to the matching API error
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (res.f()) {
            // v.c0.x and v.c0.U both parse a ServerException. v.c0.i and v.c0.T throw
            // ValidationApiError without reading the body.
            v.c0.A() -> Unit
            v.c0.x() -> throw ServerException.parse(res.b(), json)
            v.c0.U() -> throw ServerException.parse(res.b(), json)
            v.c0.d() -> throw ClientException.parse(res.b(), json)
            v.c0.i() -> throw ValidationApiError()
            v.c0.T() -> throw ValidationApiError()
            else -> throw ApiException(res.f(), res.b())
        }
    }
}
