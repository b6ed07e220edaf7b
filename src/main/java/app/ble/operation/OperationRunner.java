/*
 * Runs a given operation against a GATT client and yields whether it was issued.
 */
package app.ble.operation;

import app.bluetooth.GattClient;

import kotlin.coroutines.Continuation;

public interface OperationRunner {
    Object execute(GattClient gattClient, Operation<?> operation, Continuation<? super Boolean> continuation);
}
