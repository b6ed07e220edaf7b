/*
 * Requests a new MTU size from the connected device and returns whether the request was sent; the
 * negotiated size comes back later through the gatt callback. Failures to connect or refused
 * requests close the result channel with NotConnectedError or GattErrorState(-1).
 */
package app.ble.operation;

import android.bluetooth.BluetoothGatt;

import app.bluetooth.GattClient;
import app.bluetooth.GattErrorState;
import app.mower.bluetooth.NotConnectedError;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;

public final class RequestMtu extends Operation<Integer> {

    public final int mtu;

    public RequestMtu(int mtu) {
        this.mtu = mtu;
    }

    @Override
    public Object execute(GattClient client, Continuation<? super Boolean> continuation) {
        BluetoothGatt gatt = client.getGatt();
        if (gatt != null && client.getConnectionState() == 2) {
            if (gatt.requestMtu(mtu)) {
                return Boxing.boxBoolean(true);
            }
            getChannel().close(new GattErrorState(-1));
            return Boxing.boxBoolean(false);
        }
        getChannel().close(new NotConnectedError());
        return Boxing.boxBoolean(false);
    }
}
