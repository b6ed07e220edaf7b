/*
 * Starts an asynchronous read of one GATT descriptor and returns true once the request is queued.
 * With no gatt, or a connection state other than 2, the result channel is closed with
 * NotConnectedError; if readDescriptor refuses, it is closed with GattErrorState(-1).
 */
package app.ble.operation;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import app.bluetooth.GattClient;
import app.bluetooth.GattErrorState;
import app.mower.bluetooth.NotConnectedError;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;

public final class DescriptorRead extends Operation<byte[]> {

    /**
     * Set directly before execute; no constructor assigns it, and a null value fails at getUuid.
     */
    public BluetoothGattDescriptor descriptor;

    @Override
    public Object execute(GattClient client, Continuation<? super Boolean> continuation) {
        String logId = "Bluetooth Gatt descriptor " + this.descriptor.getUuid() + " read";
        BluetoothGatt gatt = client.getGatt();
        if (gatt != null && client.getConnectionState() == 2) {
            if (gatt.readDescriptor(this.descriptor)) {
                return Boxing.boxBoolean(true);
            }
            getChannel().close(new GattErrorState(-1));
            return Boxing.boxBoolean(false);
        }
        getChannel().close(new NotConnectedError());
        return Boxing.boxBoolean(false);
    }

    public final BluetoothGattDescriptor getDescriptor() {
        return this.descriptor;
    }
}
