package app.ble;

import app.bluetooth.ConnectionException;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public interface BleConnection {
    /**
     * Suspends and resumes with a BleDevice; declared to throw ConnectionException.
     */
    Object connect(CoroutineScope coroutineScope, boolean autoConnect, Continuation<? super BleDevice> continuation) throws ConnectionException;
}
