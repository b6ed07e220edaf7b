/*
 * Registers a cellular mower by posting its SIM ICCID, plus optional coordinates, to the sim path
 * of the product item named by its serial number. It works like the Bluetooth action: chain the
 * setters, then call run. The serial number and ICCID are both checked before the request goes
 * out, and a missing one throws ApiStateException. After the post, response statuses are turned
 * into the matching API exceptions.
 */
package api.mowers

import api.auth.ValidationApiError
import app.mower.Location2 as Location
import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import app.api.ClientException
import app.api.ServerException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.net.URLEncoder

class RegisterCellularMowerAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {
    /**
     * Appears only in the request path; a null value makes run throw before any request.
     */
    private var serialNumber: String? = null
    private var iccid: String? = null
    private var location: Location? = null

    /**
     * The body always holds iccid. Latitude and longitude appear only as a pair, and only when a
     * location has been set.
     */
    private fun buildBody(): JsonObject {
        return JsonObject(
            mutableMapOf(
                "iccid" to json.encodeToJsonElement(String.serializer(),
                        iccid ?: throw ApiStateException("Missing SIM ICCID")
                )
            ).apply {
                location?.also {
                    put("latitude", json.encodeToJsonElement(Double.serializer(),
                            it.latitude)
                    )

                    put("longitude", json.encodeToJsonElement(Double.serializer(),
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
     * Passing null removes any earlier location, so later bodies carry only the ICCID.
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

        // URL encoding stops reserved characters from changing the path. For example, a slash
        // becomes %2F and a space becomes +.
        val productItemId = URLEncoder.encode(serialNumber ?: throw ApiStateException("Missing Mower serial number"), "UTF-8")
        val res = req.post("product-items/${productItemId}/sim", HttpRequestBuilder().apply {
            // buildBody runs here, before post executes, so a missing ICCID throws
            // ApiStateException and no request is sent.
            body = TextContent(buildBody().toString(), ContentType.Application.Json)
        })

        // Map the response status to the matching API error
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (res.status) {
            // Only 200 OK succeeds. 403 and 401 map to ValidationApiError, and unlisted
            // statuses throw ApiException.
            HttpStatusCode.OK -> Unit
            HttpStatusCode.NotFound -> throw ServerException.parse(res.readText(), json)
            HttpStatusCode.UnprocessableEntity -> throw ServerException.parse(res.readText(), json)
            // 409 Conflict is decoded as a ClientException, while 404 and 422 go through
            // ServerException.
            HttpStatusCode.Conflict -> throw ClientException.parse(res.readText(), json)
            HttpStatusCode.Forbidden -> throw ValidationApiError()
            HttpStatusCode.Unauthorized -> throw ValidationApiError()
            else -> throw ApiException(res.status, res.readText())
        }
    }
}
