/*
 * Adapts a platform GATT service to the BleService interface by wrapping each of its
 * characteristics in a Characteristic during construction. Each wrapper gets the same context and
 * GattClient as this service wrapper. The list is built once and the field is final, so
 * getCharacteristics always hands back that first snapshot. Lookup by uuid is delegated to the
 * interface's default implementation.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import app.ble.BleCharacteristic;
import app.ble.BleService;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Wraps a GATT service
 */
public final class GattServiceWrapper implements BleService {

    public final Context context;
    public final GattClient gatt;
    public final BluetoothGattService service;
    /**
     * Holds the service's characteristics in the order the platform returned them;
     * getCharacteristics returns this same list instance.
     */
    public final List<BleCharacteristic> characteristics;

    /**
     * @param context unused
     * @param gatt service gatt
     * @param source bluetooth service
     */
    public GattServiceWrapper(Context context, GattClient gatt, BluetoothGattService source) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        Intrinsics.checkNotNullParameter(source, "source");

        this.context = context;
        this.gatt = gatt;
        this.service = source;
        List<BluetoothGattCharacteristic> characteristics = this.service.getCharacteristics();
        Intrinsics.checkNotNullExpressionValue(characteristics, "source.characteristics");

        // Presizes the list to the source list's size; the fallback of 10 would only apply to an
        // iterable that is not a collection.
        Collection<BleCharacteristic> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(characteristics, 10));
        for (BluetoothGattCharacteristic it : characteristics) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            // Each wrapper shares this wrapper's context and GattClient, so operations on a
            // characteristic go through the same client as the service.
            collection.add(new Characteristic(this.context, this.gatt, it));
        }
        this.characteristics = (List<BleCharacteristic>) collection;
    }

    /**
     * Gets uuid
     *
     * @return unique id
     */
    @Override
    public UUID getUuid() {
        UUID uuid = this.service.getUuid();
        Intrinsics.checkNotNullExpressionValue(uuid, "source.uuid");
        return uuid;
    }

    /**
     * Gets characteristics
     *
     * @return characteristics list
     */
    @Override
    public List<BleCharacteristic> getCharacteristics() {
        return this.characteristics;
    }

    /**
     * Finds a characteristic by uuid using the interface's default implementation
     */
    @Override
    public BleCharacteristic getCharacteristic(UUID uuid) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        // Passes this wrapper as the receiver of the interface's default method.
        return BleService.DefaultImpls.getCharacteristic(this, uuid);
    }
}
