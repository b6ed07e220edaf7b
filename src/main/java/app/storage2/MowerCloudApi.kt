/*
 * Suspending string key-value operations whose writes return the store, so calls can chain.
 */
package app.storage2

interface MowerCloudApi {
    suspend fun remove(path: String): MowerCloudApi
    suspend fun clear(): MowerCloudApi
    suspend fun get(code: String, path: String? = null): String?
    suspend fun set(code: String, path: String): MowerCloudApi
}
