@file:JvmName("ChannelSafe")

package app.ble.gatt.channel

import kotlinx.coroutines.channels.SendChannel

/**
 * Never throws. Offer's false result for a full channel is ignored, so callers cannot tell
 * sent from dropped.
 */
fun <E> SendChannel<E>.trySendBlocking(e: E) {
    try {
        offer(e)
    } catch (it: Throwable) {
        // A rejected element is dropped instead of propagating the failure.
        SendChannel::class.simpleName
    }
}
