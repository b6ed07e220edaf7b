/*
 * Issues an asynchronous write of a characteristic's stored value over the client's connection and
 * returns whether the request was accepted. A missing gatt or a connection state other than 2
 * closes the result channel with NotConnectedError, and a refused write closes it with
 * GattErrorState(-1).
 */
package app.ble.operation;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.bluetooth.GattClient;
import app.bluetooth.GattErrorState;
import app.mower.bluetooth.NotConnectedError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.jvm.internal.Intrinsics;

public final class CharacteristicWrite extends Operation<Unit> {

    public final BluetoothGattCharacteristic characteristic;

    /**
     * The characteristic must already hold the value to send, since writeCharacteristic sends what
     * is stored on it.
     */
    public CharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        Intrinsics.checkNotNullParameter(characteristic, "characteristic");
        this.characteristic = characteristic;
    }

    @Override
    public Object execute(GattClient client, Continuation<? super Boolean> continuation) {
        String logId = "Bluetooth Gatt characteristic " + this.characteristic.getUuid() + " write";
        BluetoothGatt gatt = client.getGatt();
        // Both checks run before any call on gatt, so a null gatt never reaches
        // writeCharacteristic.
        if (gatt != null && client.getConnectionState() == 2) {
            if (gatt.writeCharacteristic(this.characteristic)) {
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
