package app.ble.channel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.channels.SendChannel;

public final class ChannelSafe {
    /**
     * Never throws. Offer's false result for a full channel is ignored, so callers cannot tell
     * sent from dropped.
     */
    public static final <E> void trySendBlocking(SendChannel<? super E> $this$trySendBlocking, E e) {
        Intrinsics.checkNotNullParameter($this$trySendBlocking, "$this$trySendBlocking");
        try {
            $this$trySendBlocking.offer(e);
        } catch (Throwable it) {
            // A rejected element is dropped instead of propagating the failure.
            Reflection.getOrCreateKotlinClass(SendChannel.class).getSimpleName();
        }
    }
}
