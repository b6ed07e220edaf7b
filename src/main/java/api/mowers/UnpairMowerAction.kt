/*
 * Unpairs a mower by sending an authenticated DELETE to its serial-number path, with no body and a
 * JSON Accept header. setMower must be called before run. Only a 200 response returns normally,
 * and every other status throws.
 */
package api.mowers

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import app.api.ServerException
import api.auth.ValidationApiError
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import java.net.URLEncoder
import kotlinx.serialization.json.Json

class UnpairMowerAction internal constructor(client: ApiClient, json: Json) : ApiClientBase(client, json) {
  var mower: Mower? = null

  suspend fun run() {
    val binding = client.createBinding()
    binding.authRequired = true
    // The serial number comes from the Mower object. A missing mower throws before any request is
    // made.
    val path = "product-items/${URLEncoder.encode((mower ?: throw ApiStateException("Missing Mower")).serialNumber, "UTF-8")}"
    val response = binding.delete(path, HttpRequestBuilder().apply {
      accept(ContentType.Application.Json)
    })

    // 404 responses are parsed into a ServerException. 403 and 401 both throw ValidationApiError
    // without reading the body.
    when(response.status) {
      HttpStatusCode.OK -> return
      HttpStatusCode.NotFound -> throw ServerException.parse(response.readText(), json)
      HttpStatusCode.Forbidden -> throw ValidationApiError()
      HttpStatusCode.Unauthorized -> throw ValidationApiError()
      else -> throw ApiException(response.status, response.readText())
    }
  }

  fun setMower(mower: Mower) = apply { this.mower = mower }
}
