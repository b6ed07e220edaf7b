/*
 * Opens a GATT connection to the client's device and stores the returned gatt on the client. It
 * always reports success, because connectGatt only starts the connection.
 */
package app.ble.operation;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.bluetooth.GattClient;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;

public final class ConnectOperation extends Operation<Unit> {
    /**
     * Passed to connectGatt: false connects directly, and true connects when the device becomes
     * available.
     */
    public final boolean autoConnect;

    public ConnectOperation(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    @Override
    public Object execute(GattClient gattClient, Continuation<? super Boolean> continuation) {
        BluetoothDevice device = gattClient.getDevice().getSource();
        Context context = gattClient.getContext();
        // The client itself receives the GATT callbacks.
        gattClient.setGatt(device.connectGatt(context, autoConnect, gattClient));
        return Boxing.boxBoolean(true);
    }
}
