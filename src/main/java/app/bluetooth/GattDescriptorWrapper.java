package app.bluetooth;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;

import app.ble.BleDescriptor;

import g.a0;
import g.i0.d.r;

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
        r.e(context, "context");
        r.e(gatt, "gatt");
        r.e(source, "source");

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
        r.d(uuid, "source.uuid");
        return uuid;
    }

    /**
     * Writes the value to the descriptor; returns the suspension marker while the write is pending
     */
    @Override
    public Object write(byte[] data, g.f0.d_2<? super a0> completion) {
        // setValue must run before writeDescriptor, since the bytes travel on the descriptor
        // object itself.
        GattClient gatt = this.gatt;
        BluetoothGattDescriptor descriptor = this.descriptor;
        descriptor.setValue(data);
        a0 unit = a0.a;
        Object writeDescriptor = gatt.writeDescriptor(descriptor, completion);
        // Hands back the call's result only when it equals that marker; any other result is
        // replaced by a0.a.
        if (writeDescriptor == g.f0.j.c_2.d()) {
            return writeDescriptor;
        } else {
            return unit;
        }
    }
}
