package api.mowers

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import api.auth.ValidationApiError
import e.a.b.v
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

open class ListMowersAction(
    client: ApiClient,
    json: Json
) : ApiClientBase(client, json) {
    var showAll: Boolean = false
        set

    /**
     * Called with no argument, this enables showAll. It returns this for chaining.
     */
    fun showAll(showAll: Boolean = true): ListMowersAction {
        this.showAll = showAll
        return this
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun run(): List<Mower> {

        val binding = client.createBinding().apply { authRequired = true }

        val path = "product-items"
        val form = e.a.a.g.c_2().apply {
            e.a.a.g.i_2.a(this, e.a.b.c_2.a_2.t.a())
            // "all" is always sent, as "0" when showAll is false.
            e.a.a.g.i_2.c(this, "all", if (this@ListMowersAction.showAll) "1" else "0")
        }

        val response = binding.post(path, form)

        when (response.f()) {
            // No response code maps to null here. Anything other than the two handled codes raises
            // ApiException with the body.
            v.c0.A() -> {
                return json.decodeFromString(ListSerializer(Mower.serializer()), e.a.a.h.h_2.b(response))
            }
            v.c0.T() -> throw ValidationApiError()
            else -> throw ApiException(response.f(), e.a.a.h.h_2.b(response))
        }

    }

}
