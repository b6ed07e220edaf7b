/*
 * Fetches one mower's preview by serial number from the product-items endpoint. The serial number
 * must be set first, for example through withSerialNumber. run then checks it, makes an
 * authenticated JSON GET through a binding from the shared client, and turns the HTTP status into
 * a decoded MowerPreview, a null or an exception.
 */
package api.mowers

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import api.auth.ValidationApiError
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import java.net.URLEncoder
import kotlinx.serialization.json.Json

class MowerPreviewAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {
    var serialNumber: String? = null

    suspend fun run(): MowerPreview? {
        // A null serial number and an empty one both fail here, before any request is made.
        val serialNumber = this.serialNumber ?: throw ApiStateException("Missing Mower serial number")

        if (serialNumber == "") {
            throw ApiStateException("Missing Mower serial number")
        }

        val api = client.createBinding()
        api.authRequired = true

        val path = "product-items/${URLEncoder.encode(serialNumber, "UTF-8")}"
        val response = api.get(path, HttpRequestBuilder().apply {
            accept(ContentType.Application.Json)
        })

        // A 404 means the item does not exist and yields null rather than an error; any status
        // other than 200, 404 or 401 puts the response body text into the ApiException.
        return when (response.status) {
            HttpStatusCode.NotFound -> null
            HttpStatusCode.OK -> return json.decodeFromString(MowerPreview.Companion.serializer(), response.readText())

            HttpStatusCode.Unauthorized ->
                throw ValidationApiError()

            else ->
                throw ApiException(response.status, response.readText())
        }
    }

    fun withSerialNumber(serialNumber: String): MowerPreviewAction {
        this.serialNumber = serialNumber
        return this
    }
}
