/*
 * Lists mowers from the product-items endpoint as decoded Mower objects. An optional showAll()
 * call, chained before run(), switches the all query parameter from 0 to 1. There is no null
 * result, since every status other than 200 throws.
 */
package api.mowers

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import api.auth.ValidationApiError
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.parameter
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

open class ListMowersAction(
    client: ApiClient,
    json: Json
) : ApiClientBase(client, json) {
    /**
     * Defaults to false, so without a showAll() call the request sends all=0.
     */
    var showAll: Boolean = false
        set

    /**
     * With no argument this sets true; showAll(false) turns it back off.
     */
    fun showAll(showAll: Boolean = true): ListMowersAction {
        this.showAll = showAll
        return this
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    open suspend fun run(): List<Mower> {

        val binding = client.createBinding().apply { authRequired = true }

        val path = "product-items"
        val form = HttpRequestBuilder().apply {
            accept(ContentType.Application.Json)
            // The qualified this is needed because inside apply the receiver is the
            // HttpRequestBuilder, not the action.
            parameter("all", if (this@ListMowersAction.showAll) "1" else "0")
        }

        val response = binding.get(path, form)

        when (response.status) {
            HttpStatusCode.OK -> {
                // The body is decoded as a JSON array, so an empty array gives an empty list; a
                // decoding failure is not caught.
                return json.decodeFromString(ListSerializer(Mower.Companion.serializer()), response.readText())
            }
            HttpStatusCode.Unauthorized -> throw ValidationApiError()
            else -> throw ApiException(response.status, response.readText())
        }

    }

}
