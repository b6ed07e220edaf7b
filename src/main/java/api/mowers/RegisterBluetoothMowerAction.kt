/*
 * Registers a mower over Bluetooth by posting its MAC address, plus optional coordinates, to the
 * product item identified by its serial number. Callers chain the setters and then call run. Run
 * checks the serial number and builds the body before the post is sent, so a missing serial number
 * or MAC address throws ApiStateException without any network call. Response statuses are then
 * mapped onto the API's exception types.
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

class RegisterBluetoothMowerAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {
    /**
     * Used only in the URL path, never in the body; if it is still null, run throws.
     */
    private var serialNumber: String? = null
    private var macAddress: String? = null
    private var location: Location? = null

    /**
     * The map always starts with mac_address. Latitude and longitude are added together only when
     * a location is set, so a null location gives a body with only mac_address.
     */
    private fun buildBody(): JsonObject {
        return JsonObject(
            mutableMapOf(
                "mac_address" to json.encodeToJsonElement(String.serializer(),
                        macAddress ?: throw ApiStateException("Missing Mower MAC address")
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

    /**
     * Accepts null, which clears an earlier location so that the body leaves out both coordinates.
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

        // Encoding keeps the serial number inside one path segment. For example, "A B/1" becomes
        // "A+B%2F1", so a slash cannot add path levels.
        val productItemId = URLEncoder.encode(serialNumber ?: throw ApiStateException("Missing Mower serial number"), "UTF-8")
        val res = req.post("product-items/${productItemId}/bluetooth", HttpRequestBuilder().apply {
            // buildBody is evaluated while the request builder is configured, before post is
            // invoked, so a missing MAC address aborts before sending.
            body = TextContent(buildBody().toString(), ContentType.Application.Json)
        })

        // Map the response status to the matching API error
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (res.status) {
            // 404 and 422 both parse a ServerException. 403 and 401 throw
            // ValidationApiError without reading the body.
            HttpStatusCode.OK -> Unit
            HttpStatusCode.NotFound -> throw ServerException.parse(res.readText(), json)
            HttpStatusCode.UnprocessableEntity -> throw ServerException.parse(res.readText(), json)
            // A 409 Conflict is parsed as a ClientException, unlike the 404 and 422 cases.
            HttpStatusCode.Conflict -> throw ClientException.parse(res.readText(), json)
            HttpStatusCode.Forbidden -> throw ValidationApiError()
            HttpStatusCode.Unauthorized -> throw ValidationApiError()
            else -> throw ApiException(res.status, res.readText())
        }
    }
}
