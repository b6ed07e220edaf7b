/*
 * Fetches mowers with the API's listMowers call and wraps each result as Mower(it, false).
 */
package app.mower

class MowerListLoader(private val loader: MowersAllLoader) : suspend () -> List<Mower> {
    override suspend fun invoke(): List<Mower> =
        loader.client.api.listMowers().run().map { Mower(it, false) }
}
