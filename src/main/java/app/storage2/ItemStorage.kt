/*
 * Stores typed values in a MowerCloudApi backend as JSON strings, using the shared app.flow.json
 * instance. set encodes a value before writing it, and get decodes it after reading. clear, remove
 * and set return this, so calls can be chained.
 */
package app.storage2

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy

class ItemStorage(private val storage: MowerCloudApi) {
    private val json = app.flow.json

    suspend fun clear() = apply {
        storage.clear()
    }

    suspend operator fun <T : Any> get(key: String, serializer: DeserializationStrategy<T>): T? {
        return try {
            val encoded = storage.get(key)
            encoded?.let { json.decodeFromString(serializer, it) }
        } catch (e: SerializationException) {
            // A value that fails to decode is returned as null, just as a missing key is, so
            // callers cannot tell the two cases apart.
            null
        }
    }

    suspend fun remove(key: String) = apply {
        storage.remove(key)
    }

    suspend operator fun <T : Any> set(key: String, value: T, serializer: SerializationStrategy<T>) = apply {
        try {
            val encoded = json.encodeToString(serializer, value)
            storage.set(key, encoded)
        } catch (e: SerializationException) {
            // Encoding failures are rethrown with this message, and the original exception is kept
            // as the cause.
            throw SerializationException("Value can not be JSON-encoded", e)
        }
    }
}
