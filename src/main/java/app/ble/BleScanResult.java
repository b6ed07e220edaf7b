package app.ble;

public interface BleScanResult {
    /**
     * Each scan result carries a connection and its advertise flags as an int.
     */
    BleConnection getConnection();

    int getAdvertiseFlags();
}
