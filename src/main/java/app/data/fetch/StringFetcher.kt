package app.data.fetch

interface StringFetcher {

    /**
     * Suspends until the string is available.
     */
    suspend fun fetch(): String?
}
