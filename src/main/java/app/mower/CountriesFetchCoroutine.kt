/*
 * Fetches the country list directly from the API of the loader's client.
 */
package app.mower

class CountriesFetchCoroutine(private val loader: CountriesLoader) : suspend () -> List<Country> {
    override suspend fun invoke(): List<Country> =
        loader.client.api.countries()
}
