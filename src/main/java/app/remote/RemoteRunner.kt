package app.remote

interface RemoteRunner {

    /**
     * Suspends and resumes with a String. Callers get 60000 when no timeout is given.
     */
    suspend fun run(ssid: String, bssid: String, password: String, timeoutMillis: Int = 60000): String
}
