/*
 * Reads and writes the app's default preferences instead of the "mower" file. Each read first
 * moves a token kept under old keys into the "config.token" entry as a JSON-encoded Token. Once
 * the old access-token key is gone, the move stops at its first check.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import api.auth.Token
import app.flow.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SharedPreferencesStorage(context: Context) : InternalStorage(context) {

    companion object {}

    override val cloudApi: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    override suspend fun get(code: String, path: String?): String? {
        return withContext(Dispatchers.IO) {
            retrieveTokenFromOldVersion()

            return@withContext super.get(code, path)
        }
    }

    // Moves a token stored under the old preference keys into "config.token" and deletes the old keys.
    suspend fun retrieveTokenFromOldVersion() {
        if (!cloudApi.contains("api_token_shared_pref")) return

        val expiresIn = cloudApi.getLong("shared_pref_token_expiry_index", 0L)
        val accessToken = cloudApi.getString("api_token_shared_pref", null)
        val refreshToken = cloudApi.getString("shared_pref_refresh_token_index", null)

        // If either token string is missing, nothing is written, but the old keys below are still
        // deleted.
        if ((accessToken != null) && (refreshToken != null))
            set(
                "config.token",
                json.encodeToString(
                    Token.Companion.serializer(),
                    Token(
                        "Bearer",
                        expiresIn,
                        accessToken,
                        refreshToken
                    )
                )
            )

        // Reached only after set has committed the new entry, so if an exception ends the call
        // earlier, the old keys remain for the next read.
        editor.remove("api_token_shared_pref")
        editor.remove("shared_pref_refresh_token_index")
        editor.remove("shared_pref_token_expiry_index")
        editor.commit()
    }
}
