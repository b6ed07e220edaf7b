package app.ble;

import app.flow.Countable;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

public interface BleCharacteristic {

    enum WriteType implements Countable {
        /**
         * The codes 1, 2 and 4 are distinct bits.
         */
        NO_RESPONSE(1),
        DEFAULT(2),
        SIGNED(4);

        public final int code;

        WriteType(int code) {
            this.code = code;
        }

        @Override
        public int count() {
            return this.code;
        }
    }

    final class DefaultImpls {
        // bit 2 of defaults selects WriteType.DEFAULT
        public static Object write$default(BleCharacteristic bleCharacteristic, byte[] bytes, WriteType writeType, Continuation continuation, int defaults, Object obj) {
            if (obj == null) {
                if ((defaults & 2) != 0) {
                    writeType = WriteType.DEFAULT;
                }
                return bleCharacteristic.write(bytes, writeType, continuation);
            }
            // A non-null obj signals a super call with defaults, which is rejected.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: write");
        }

        /**
         * Returns the first descriptor whose UUID matches. It never returns null and throws
         * NoSuchElementException when nothing matches.
         */
        public static BleDescriptor findDescriptor(BleCharacteristic bleCharacteristic, UUID uuid) {
            Intrinsics.checkNotNullParameter(uuid, "uuid");
            for (Object obj : bleCharacteristic.getDescriptors()) {
                if (Intrinsics.areEqual(((BleDescriptor) obj).getUuid(), uuid)) {
                    return (BleDescriptor) obj;
                }
            }
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
    }

    List<BleDescriptor> getDescriptors();

    Flow<byte[]> getNotifications();

    UUID getUuid();

    /**
     * Suspends and resumes with Unit. Callers going through write$default get WriteType.DEFAULT.
     */
    Object write(byte[] bytes, WriteType writeType, Continuation<? super Unit> continuation);
}
