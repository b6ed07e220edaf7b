package app.remote

interface RemoteRunner {

    /**
     * Suspends and resumes with a String. Callers get 60000 when no timeout is given.
     */
    suspend fun run(first: String, second: String, third: String, timeoutMillis: Int = 60000): String
}
