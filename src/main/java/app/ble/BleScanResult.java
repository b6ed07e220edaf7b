package app.ble;

public interface BleScanResult {
    /**
     * Each scan result carries a connection and its signal strength as an int.
     */
    BleConnection getConnection();

    int getRssi();
}
