/*
 * Stores a list as separate entries: each item under the key that itemKey gives it, plus an index
 * entry under key that holds those item keys in order. save rewrites both while holding the
 * storage lock, first removing the old items and index. load reads the index, then each item.
 */
package app.cache

import app.storage2.ItemStorage
import app.storage2.LockedItemStorage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

class ListCache<T : Any>(private val storage: LockedItemStorage,
                   private val key: String,
                   private val itemKey: (T) -> String,
                   private val serializer: KSerializer<T>): ValueStore<List<T>> {

    override suspend fun load(): List<T>? {
        val keys = storage[key, ListSerializer(String.serializer())]
            ?: return null

        // Items whose entries are absent are dropped, so the result can be shorter than the index.
        return keys.mapNotNull { storage[it, serializer] }
    }

    override suspend fun save(value: List<T>) {
        storage.withLock {
            clearCachedValues(it)

            value.forEach { item ->
                it.set(itemKey(item), item, serializer)
            }

            it.set(key, value.map(itemKey), ListSerializer(String.serializer()))
        }
    }

    suspend fun clearCachedValues(itemStorage: ItemStorage) {
        val keys = itemStorage[key, ListSerializer(String.serializer())] ?: emptyList()

        for (key in keys) {
            itemStorage.remove(key)
        }

        // The loop variable is out of scope here, so key is the class field and the index entry is
        // removed last.
        itemStorage.remove(key)
    }
}
