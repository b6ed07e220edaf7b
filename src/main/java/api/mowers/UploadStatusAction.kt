/*
 * Uploads a mower's status report to the server. The caller sets the connection medium and the
 * StatusResponse, then calls run. It reads the serial number from the status's config3,
 * URL-encodes it into product-items/{serial}/status, and POSTs a JSON body that pairs the medium's
 * label with the status. A missing medium, status or serial number throws ApiStateException, and
 * any response other than 201 Created becomes an exception.
 */
package api.mowers

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import app.api.ServerException
import api.auth.ValidationApiError
import app.command.ConnectionType
import app.command.payloads.StatusResponse
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.net.URLEncoder

open class UploadStatusAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {
    private var medium: ConnectionType? = null
    private var status: StatusResponse? = null

    fun setMedium(medium: ConnectionType) = apply {
        this.medium = medium
    }

    fun setStatus(status: StatusResponse) = apply {
        this.status = status
    }

    open suspend fun run() {
        val api = client.createBinding()
        api.authRequired = true
        // The serial number comes from the status itself. A status whose config3 is null therefore
        // fails here with "Missing serial number", even though setStatus was called.
        val encodedIdentifier = URLEncoder.encode(
            status?.config3?.serialNumber ?: throw ApiStateException("Missing serial number"),
            "UTF-8"
        )
        api.post("product-items/$encodedIdentifier/status") {
            body = TextContent(
                json.encodeToString(
                    UploadStatusRequestBody.serializer(),
                    UploadStatusRequestBody(
                        type = (medium ?: throw ApiStateException("Missing medium")).label,
                        status = status ?: throw ApiStateException("Missing status")
                    )
                ), ContentType.Application.Json
            )
        }.let {
            // Only 201 Created counts as success; every other status throws.
            when {
                it.status == HttpStatusCode.Created -> Unit
                it.status == HttpStatusCode.Unauthorized -> throw ValidationApiError()
                it.status == HttpStatusCode.UnprocessableEntity -> throw ServerException.parse(
                    it.readText(),
                    json
                )
                else -> throw ApiException(it.status, it.readText())
            }
        }
    }

    /**
     * The status field is written with StatusResponseSerializer rather than StatusResponse's
     * default serializer, so that serializer decides its JSON shape.
     */
    @Serializable
    data class UploadStatusRequestBody(
        val type: String,
        @Serializable(with = StatusResponseSerializer::class)
        val status: StatusResponse
    )
}
