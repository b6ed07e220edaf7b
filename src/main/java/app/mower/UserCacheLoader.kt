package app.mower

import app.cache.ApiStateFlow
import app.cache.StoredValue
import kotlinx.coroutines.sync.withLock

internal class UserCacheLoader(val client: MowerClient) {
  suspend operator fun invoke(): ApiStateFlow<User> {
    // Check and create under one lock so concurrent callers get the same flow rather than building
    // two.
    client.userCache.withLock {
      val currentCache = client.userCache.value
      // Reuse the cached flow, otherwise build one backed by stored data and a network fetch
      val cache = currentCache ?: ApiStateFlow.create(
          client,
          StoredValue(client.cacheStorage, "cache.user", User.Companion),
          UserFetchBlock(this)::invoke
      )
      client.userCache.value = cache
      return cache
    }
  }
}
