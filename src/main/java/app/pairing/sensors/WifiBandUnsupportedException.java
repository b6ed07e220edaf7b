package app.pairing.sensors;

/**
 * The WiFi band is not supported.
 *
 *
 */

public final class WifiBandUnsupportedException extends UnsupportedOperationException {
    /**
     * Unchecked, as an UnsupportedOperationException, and the message is always this fixed text.
     */
    public WifiBandUnsupportedException() {
        super("WiFi band not supported");
    }
}
