/*
 * Fetches products from the API and wraps each one as Product(it, false).
 */
package app.mower

class ProductListLoader(private val loader: ProductsLoader) : suspend () -> List<Product> {
    override suspend fun invoke(): List<Product> =
        loader.client.api.products().map { Product(it, false) }
}
