/*
 * A descriptor known by its UUID, whose suspending write takes a byte array and resumes with Unit.
 */
package app.ble;

import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface BleDescriptor {
    UUID getUuid();

    Object write(byte[] bytes, Continuation<? super Unit> continuation);
}
