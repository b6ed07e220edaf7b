/*
 * Writes a GATT descriptor's stored value to the connected device and reports whether the request
 * was issued; the outcome arrives later through the gatt callback. The connection is checked
 * first, and each refusal closes the result channel with an error instead of throwing.
 */
package app.ble.operation;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import app.bluetooth.GattClient;
import app.bluetooth.GattErrorState;
import app.mower.bluetooth.NotConnectedError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.jvm.internal.Intrinsics;

public final class DescriptorWrite extends Operation<Unit> {

    public final BluetoothGattDescriptor descriptor;

    /**
     * The descriptor's value must be set before execute, because writeDescriptor sends the value
     * held on the descriptor.
     */
    public DescriptorWrite(BluetoothGattDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        this.descriptor = descriptor;
    }

    @Override
    public Object execute(GattClient client, Continuation<? super Boolean> continuation) {
        String logId = "Bluetooth Gatt descriptor " + this.descriptor.getUuid() + " write";
        BluetoothGatt gatt = client.getGatt();
        if (gatt != null && client.getConnectionState() == 2) {
            if (gatt.writeDescriptor(this.descriptor)) {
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
