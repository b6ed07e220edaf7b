package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import app.ble.BleConnection;
import app.ble.BleScanResult;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps the bluetooth scan result
 */
public final class ScanResultWrapper implements BleScanResult {

    /**
     * Copied once at construction; later changes to result are not reflected.
     */
    public final int rssi;
    public final int advertiseFlags;
    public final BleConnection device;
    public final ScanResult result;
    public final Context context;

    /**
     * Constructor initializes scan result fields
     *
     * @param context unused
     * @param result  final result of scan
     */
    public ScanResultWrapper(Context context, ScanResult result) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(result, "result");

        this.context = context;
        this.result = result;
        BluetoothDevice device = result.getDevice();
        Intrinsics.checkNotNullExpressionValue(device, "result.device");
        // Wraps the device once, so getConnection returns the same instance on every call.
        this.device = new Device(context, device);
        ScanRecord scanRecord = result.getScanRecord();
        // A result without a scan record gets advertise flags of 0.
        this.advertiseFlags = scanRecord != null ? scanRecord.getAdvertiseFlags() : 0;
        this.rssi = result.getRssi();
    }

    /**
     * Gets the advertise flags of the scan record, 0 without a record
     *
     * @return advertise flags
     */
    @Override
    public int getAdvertiseFlags() {
        return this.advertiseFlags;
    }

    /**
     * Gets connection
     *
     * @return ongoing connection
     */
    @Override
    public BleConnection getConnection() {
        return this.device;
    }

}
