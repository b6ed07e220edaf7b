/*
 * Keeps an API-backed value in a StateFlow that starts from the ValueStore cache when it holds
 * one, and otherwise from the loader. create() builds the instance. refresh() reloads through the
 * loader, runs resolveValue so ChangeListener values get the client, saves the value and then
 * publishes it. A cached start is published at once, and a background refresh may then replace it.
 */
package app.cache

import app.api.ApiException
import app.mower.MowerClient
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The StateFlow members delegate to stateFlow, so collectors see each value that refresh assigns.
 */
class ApiStateFlow<T> private constructor(
    private val client: MowerClient,
    private val stateFlow: MutableStateFlow<T>,
    private val loader: suspend () -> T,
    private val store: ValueStore<T>
) : StoredFlow<T>, StateFlow<T> by stateFlow {

    override suspend fun refresh() {
        var freshValue = loader()
        freshValue = resolveValue(client, freshValue)
        store.save(freshValue)
        // This is assigned after save, so if the loader or save throws, collectors keep the
        // previous value.
        stateFlow.value = freshValue
    }

    companion object {

        internal suspend fun <T> create(client: MowerClient, store: ValueStore<T>, loader: suspend () -> T): ApiStateFlow<T> {
            val cachedValue = store.load()
            var initialValue = cachedValue ?: loader()
            if (cachedValue == null) {
                store.save(initialValue)
            }
            // With no cache, a null from the loader fails here at !! with a NullPointerException.
            initialValue = resolveValue(client, initialValue!!)
            val stateFlow = MutableStateFlow<T>(initialValue)
            val result = ApiStateFlow(client, stateFlow, loader, store)
            // if we have a value from the cache, refresh from API in the background
            if (cachedValue != null) {
                client.scope.launch {
                    // The refresh gets 5000 ms. On timeout, ApiException or IOException the cached
                    // value stays published, and other exceptions reach client.scope.
                    withTimeoutOrNull(5000L) {
                        try {
                            result.refresh()
                        } catch (_: ApiException) {
                            // ignore
                        } catch (_: IOException) {
                            // ignore
                        }
                    }
                }
            }
            return result
        }

        private fun <T> resolveValue(client: MowerClient, value: T): T {
            // A list is checked one level deep, and elements that are not listeners are skipped.
            if (value is ChangeListener) {
                value.onChange(client)
            } else if (value is List<*>) {
                value.forEach {
                    (it as? ChangeListener)?.onChange(client)
                }
            }
            return value
        }
    }
}
