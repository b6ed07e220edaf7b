/*
 * An UnsupportedOperationException subtype whose only constructor takes no arguments and sets one
 * fixed message.
 */
package app.pairing.sensors;

/**
 * Reading WiFi data failed.
 *
 *
 */

public final class WifiReadException extends UnsupportedOperationException {
    public WifiReadException() {
        super("Reading WiFi data failed");
    }
}
