package app.ble;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public interface BleDevice {

    final class DefaultImpls {
        /**
         * Returns the first service from getServices whose UUID matches. It never returns null and
         * throws NoSuchElementException when nothing matches.
         */
        public static BleService findService(BleDevice bleDevice, UUID uuid) {
            Intrinsics.checkNotNullParameter(uuid, "uuid");
            for (Object obj : bleDevice.getServices()) {
                if (Intrinsics.areEqual(((BleService) obj).getUuid(), uuid)) {
                    return (BleService) obj;
                }
            }
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
    }

    Object discoverServices(Continuation<? super Unit> continuation);

    BleService getService(UUID uuid);

    List<BleService> getServices();

    /**
     * Suspends and resumes with an Integer.
     */
    Object requestMtu(int mtu, Continuation<? super Integer> continuation);
}
