package api.mowers

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import e.a.a.h.b
import e.a.b.v
import h.a.q.a_2

class ListProductsAction(client: ApiClient, json: a_2) : ApiClientBase(client, json) {
    suspend fun listProducts(): List<Product> {
        val req = client.createBinding()
        req.tokenRefreshEnabled = true

        // Only the v.c0.A() status is parsed as a product list. Any other status throws with the
        // body.
        val res = req.post("products", e.a.a.g.c_2())

        return when (res.f()) {
            v.c0.A() -> json.b(h.a.m.h(Product.serializer()), res.b())
            else -> throw ApiException(res.f(), res.b())
        }
    }
}
