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

class RegisterCellularMowerAction(client: ApiClient, json: a_2) : ApiClientBase(client, json) {
    private var serialNumber: String? = null
    private var iccid: String? = null
    private var location: Location? = null

    /**
     * Throws ApiStateException if no ICCID was set. This is checked only when the body is built,
     * after the serial check.
     */
    private fun buildBody(): q {
        return q(
            mutableMapOf(
                "iccid" to json.c(String.y(),
                        iccid ?: throw ApiStateException("Missing SIM ICCID")
                )
            ).apply {
                // Both coordinates are added only when a location is present. They are never sent
                // singly.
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

    fun setIccid(iccid: String): RegisterCellularMowerAction {
        this.iccid = iccid
        return this
    }

    /**
     * A null location is accepted and leaves the coordinates out of the body.
     */
    fun setLocation(location: Location?): RegisterCellularMowerAction {
        this.location = location
        return this
    }

    fun setSerialNumber(serialNumber: String): RegisterCellularMowerAction {
        this.serialNumber = serialNumber
        return this
    }

    @JvmName("run")
    suspend fun run() {
        val req = client.createBinding()
        req.authRequired = true

        // The serial is required and URL-encoded, so characters such as '/' cannot split the path.
        val productItemId = URLEncoder.encode(serialNumber ?: throw ApiStateException("Missing Mower serial number"), "UTF-8")
        val res = req.put("product-items/${productItemId}/sim", e.a.a.g.c_2().apply {
            h(e.a.b.q0.b_2(buildBody().toString(), e.a.b.c_2.a_2.a()))
        })

        // Map the response status to the matching API error
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (res.f()) {
            // Only v.c0.A() succeeds. v.c0.i and v.c0.T map to ValidationApiError, and unlisted
            // statuses throw ApiException.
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
