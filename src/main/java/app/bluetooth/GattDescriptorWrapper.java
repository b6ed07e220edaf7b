package app.bluetooth;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;

import app.ble.BleDescriptor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

/**
 * Wrapper for BluetoothGattDescriptor instances
 */
public final class GattDescriptorWrapper implements BleDescriptor {

    public final BluetoothGattDescriptor descriptor;
    public final Context context;
    public final GattClient gatt;


    /**
     * Constructor sets the wrapper fields
     */
    public GattDescriptorWrapper(Context context, GattClient gatt, BluetoothGattDescriptor source) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        Intrinsics.checkNotNullParameter(source, "source");

        this.context = context;
        this.gatt = gatt;
        this.descriptor = source;
    }


    /**
     * Gets the descriptor uuid
     *
     * @return descriptor uuid
     */
    @Override
    public UUID getUuid() {
        UUID uuid = this.descriptor.getUuid();
        Intrinsics.checkNotNullExpressionValue(uuid, "source.uuid");
        return uuid;
    }

    /**
     * Writes the value to the descriptor; returns the suspension marker while the write is pending
     */
    @Override
    public Object write(byte[] data, Continuation<? super Unit> completion) {
        // setValue must run before writeDescriptor, since the bytes travel on the descriptor
        // object itself.
        GattClient gatt = this.gatt;
        BluetoothGattDescriptor descriptor = this.descriptor;
        descriptor.setValue(data);
        Object writeDescriptor = gatt.writeDescriptor(descriptor, completion);
        // Hands back the call's result only when it equals that marker; any other result is
        // replaced by Unit.
        if (writeDescriptor == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return writeDescriptor;
        } else {
            return Unit.INSTANCE;
        }
    }
}
