/*
 * Starts an asynchronous read of one GATT characteristic and reports only whether the request was
 * issued. Failures are not thrown; each one closes the operation's result channel with an error.
 */
package app.ble.operation;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.bluetooth.GattClient;
import app.bluetooth.GattErrorState;
import app.mower.bluetooth.NotConnectedError;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;

public final class CharacteristicRead extends Operation<byte[]> {

    /**
     * No constructor sets this, so it must be assigned before execute, where getUuid would
     * otherwise throw a NullPointerException.
     */
    public BluetoothGattCharacteristic characteristic;

    @Override
    public Object execute(GattClient client, Continuation<? super Boolean> continuation) {
        String logId = "Bluetooth Gatt characteristic " + this.characteristic.getUuid() + " read";
        BluetoothGatt gatt = client.getGatt();
        if (gatt != null && client.getConnectionState() == 2) {
            // True only means the read was queued; the value itself comes back later through the
            // gatt callback.
            if (gatt.readCharacteristic(this.characteristic)) {
                return Boxing.boxBoolean(true);
            }
            getChannel().close(new GattErrorState(-1));
            return Boxing.boxBoolean(false);
        }
        getChannel().close(new NotConnectedError());
        return Boxing.boxBoolean(false);
    }

    public final BluetoothGattCharacteristic getCharacteristic() {
        return this.characteristic;
    }
}
