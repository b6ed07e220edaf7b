/*
 * Describes a service by its UUID and its list of characteristics. DefaultImpls.getCharacteristic
 * finds a characteristic by a linear search over getCharacteristics().
 */
package app.ble;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public interface BleService {

    final class DefaultImpls {
        public static BleCharacteristic getCharacteristic(BleService bleService, UUID uuid) {
            Intrinsics.checkNotNullParameter(uuid, "uuid");
            // The first characteristic whose UUID equals the argument is returned, so a later
            // duplicate is never reached. An empty list or no match falls through to the exception
            // below rather than returning null.
            for (Object obj : bleService.getCharacteristics()) {
                if (Intrinsics.areEqual(((BleCharacteristic) obj).getUuid(), uuid)) {
                    return (BleCharacteristic) obj;
                }
            }
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
    }

    BleCharacteristic getCharacteristic(UUID uuid);

    List<BleCharacteristic> getCharacteristics();

    UUID getUuid();
}
