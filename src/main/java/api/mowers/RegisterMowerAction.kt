/*
 * Registers a mower with the server by sending an authenticated POST to its serial-number path,
 * with a JSON body holding the MAC address and, optionally, coordinates. Callers chain the
 * setters, then call run. The serial number is checked before the request is built, and the MAC
 * address is checked inside buildRequestBody, so either one missing throws ApiStateException
 * before anything is sent. Each response status is mapped to either a return or a specific
 * exception.
 */
package api.mowers

import app.mower.Location2 as Location
import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import app.api.ClientException
import app.api.ServerException
import api.auth.ValidationApiError
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import java.net.URLEncoder
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import java.util.LinkedHashMap

class RegisterMowerAction internal constructor(client: ApiClient, json: Json) : ApiClientBase(client, json) {
  var serialNumber: String? = null
  var macAddress: String? = null
  var location: Location? = null

  suspend fun run() {
    val binding = client.createBinding()
    binding.authRequired = true
    // The serial number is URL-encoded so characters such as '/' stay inside one path segment.
    val path = "product-items/${URLEncoder.encode(serialNumber ?: throw ApiStateException("Missing Mower serial number"), "UTF-8")}"
    val response = binding.post(path, HttpRequestBuilder().apply {
      body = TextContent(buildRequestBody().toString(), ContentType.Application.Json)
    })

    // Only 200 counts as success. Any other status, including other 2xx codes, falls to the else
    // branch and throws ApiException with the raw body.
    when(response.status) {
      HttpStatusCode.OK -> return
      HttpStatusCode.NotFound -> throw ServerException.parse(response.readText(), json)
      HttpStatusCode.UnprocessableEntity -> throw ServerException.parse(response.readText(), json)
      HttpStatusCode.Conflict -> throw ClientException.parse(response.readText(), json)
      HttpStatusCode.Forbidden -> throw ValidationApiError()
      HttpStatusCode.Unauthorized -> throw ValidationApiError()
      else -> throw ApiException(response.status, response.readText())
    }
  }

  /**
   * LinkedHashMap keeps insertion order, so mac_address always comes first. With location (1.5,
   * 2.0) set, the body is {"mac_address":…,"latitude":1.5,"longitude":2.0}. Without a location,
   * only mac_address is sent.
   */
  fun buildRequestBody(): JsonObject {
    val map = LinkedHashMap<String, JsonElement>()
    map["mac_address"] = json.encodeToJsonElement(String.serializer(), macAddress ?: throw ApiStateException("Missing Mower MAC address"))
    location?.let {
      map["latitude"] = json.encodeToJsonElement(Double.serializer(), it.latitude)
      map["longitude"] = json.encodeToJsonElement(Double.serializer(), it.longitude)
    }
    return JsonObject(map)
  }

  /**
   * Unlike the other setters, this one accepts null, which drops the coordinates from the body.
   */
  fun setLocation(location: Location?) = apply { this.location = location }

  fun setMacAddress(macAddress: String) = apply { this.macAddress = macAddress }

  fun setSerialNumber(serialNumber: String) = apply { this.serialNumber = serialNumber }
}
