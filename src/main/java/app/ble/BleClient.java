/*
 * Declares two suspending calls: one takes a UUID and resumes with a flow of scan results, and the
 * other takes an address string and resumes with a connection.
 */
package app.ble;

import java.util.UUID;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface BleClient {
    Object observeNotifications(UUID uuid, Continuation<? super Flow<? extends BleScanResult>> continuation);

    Object scan(String address, Continuation<? super BleConnection> continuation);
}
