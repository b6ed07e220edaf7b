/*
 * Asks the connected gatt to discover the device's services and returns true when discovery
 * starts. A missing gatt or a connection state other than 2 closes the result channel with
 * NotConnectedError, and a refused request closes it with GattErrorState(-1).
 */
package app.ble.operation;

import android.bluetooth.BluetoothGatt;

import app.bluetooth.GattClient;
import app.bluetooth.GattErrorState;
import app.mower.bluetooth.NotConnectedError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;

public final class DiscoverServices extends Operation<Unit> {

    @Override
    public Object execute(GattClient client, Continuation<? super Boolean> continuation) {
        BluetoothGatt gatt = client.getGatt();
        if (gatt != null && client.getConnectionState() == 2) {
            if (gatt.discoverServices()) {
                return Boxing.boxBoolean(true);
            }
            getChannel().close(new GattErrorState(-1));
            return Boxing.boxBoolean(false);
        }
        getChannel().close(new NotConnectedError());
        return Boxing.boxBoolean(false);
    }
}
