/*
 * Asks the server to push a firmware upgrade to one mower by POSTing the firmware id and a force
 * flag to the mower's send-firmware-upgrade path. Both the mower and the firmware must be set,
 * while forceUpdate defaults to false. The class and run are open, so subclasses can replace the
 * request. Response statuses map to a return or an exception in the same style as the other mower
 * actions.
 */
package api.mowers

import app.mower.Firmware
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
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

open class UpdateFirmwareAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {
  var mower: Mower? = null
  var firmware: Firmware? = null
  var forceUpdate: Boolean = false

  open suspend fun run() {
    val binding = client.createBinding()
    binding.authRequired = true
    // The mower is checked here, before the firmware, so when both are missing the error reads
    // "Missing Mower".
    val path = "product-items/${URLEncoder.encode((mower ?: throw ApiStateException("Missing Mower")).serialNumber, "UTF-8")}/send-firmware-upgrade"
    val response = binding.post(path, HttpRequestBuilder().apply {
      // The Boolean is sent as an integer. With firmware id 7 and setForceUpdate(true), the body
      // is {"firmware_id":7,"force":1}.
      body = TextContent(
        json.encodeToString(
          UpdateFirmwareRequestBody.serializer(),
          UpdateFirmwareRequestBody(firmware?.id?.toInt() ?: throw ApiStateException("Missing Firmware"), if (forceUpdate) 1 else 0)
        ),
        ContentType.Application.Json
      )
    })

    // 403 is not listed here, so it falls to the else branch as a generic ApiException.
    when(response.status) {
      HttpStatusCode.OK -> return
      HttpStatusCode.Unauthorized -> throw ValidationApiError()
      HttpStatusCode.UnprocessableEntity -> throw ServerException.parse(response.readText(), json)
      HttpStatusCode.Conflict -> throw ClientException.parse(response.readText(), json)
      else -> throw ApiException(response.status, response.readText())
    }
  }

  fun setFirmware(firmware: Firmware) = apply { this.firmware = firmware }

  fun setForceUpdate(forceUpdate: Boolean) = apply { this.forceUpdate = forceUpdate }

  fun setMower(mower: Mower) = apply { this.mower = mower }

  /**
   * The property names are serialized as written, so they are the exact JSON keys the body uses.
   */
  @Serializable
  data class UpdateFirmwareRequestBody(
    val firmware_id: Int,
    val force: Int
  )
}
