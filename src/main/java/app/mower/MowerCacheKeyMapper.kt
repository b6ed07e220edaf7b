/*
 * Builds the cache key for one mower; serial number ABC gives cache.mowers.ABC.
 */
package app.mower

object MowerCacheKeyMapper : Function1<Mower, String> {
    override fun invoke(mower: Mower): String =
        String.format("cache.mowers.%s", mower.serialNumber)
}
