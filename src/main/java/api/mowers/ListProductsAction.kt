/*
 * Fetches the product catalogue with a GET on the products path, using a binding from the shared
 * client. The JSON body is decoded into a list of Product values, and any non-OK status becomes an
 * ApiException.
 */
package api.mowers

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.readText
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class ListProductsAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {
    suspend fun listProducts(): List<Product> {
        val req = client.createBinding()
        // This request uses token refresh, while the register actions in this package set
        // authRequired instead.
        req.tokenRefreshEnabled = true

        // Only a 200 OK is parsed as a product list. Any other status throws with the body.
        val res = req.get("products", HttpRequestBuilder())

        return when (res.status) {
            // The body is decoded as a JSON array through ListSerializer, so a single object or
            // malformed JSON fails in decoding rather than in the status check.
            HttpStatusCode.OK -> json.decodeFromString(ListSerializer(Product.Companion.serializer()), res.readText())
            else -> throw ApiException(res.status, res.readText())
        }
    }
}
