/*
 * Keeps string values in a private preferences file named "mower" behind the suspending
 * MowerCloudApi calls. Every call runs on the IO dispatcher, and writes share one Editor, commit
 * synchronously and return this for chaining.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import app.storage2.MowerCloudApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class InternalStorage(context: Context) : MowerCloudApi {

    companion object {}

    open val cloudApi: SharedPreferences by lazy {
        context.getSharedPreferences("mower", Context.MODE_PRIVATE)
    }

    /**
     * Reads cloudApi through its getter, so a subclass that overrides cloudApi gets an editor on
     * its own preferences.
     */
    val editor: SharedPreferences.Editor by lazy {
        cloudApi.edit()
    }

    override suspend fun remove(path: String): MowerCloudApi {
        withContext(Dispatchers.IO) {
            editor.remove(path)
            editor.commit()
        }

        return this
    }

    override suspend fun clear(): MowerCloudApi {
        withContext(Dispatchers.IO) {
            editor.clear()
            editor.commit()
        }

        return this
    }

    override suspend fun get(code: String, path: String?): String? {
        return withContext(Dispatchers.IO) {
            // path is only the fallback returned when code has no stored string.
            cloudApi.getString(code, path)
        }
    }

    override suspend fun set(code: String, path: String): MowerCloudApi {
        withContext(Dispatchers.IO) {
            editor.putString(code, path)
            editor.commit()
        }

        return this
    }
}
