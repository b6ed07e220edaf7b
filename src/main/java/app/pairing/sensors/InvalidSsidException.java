/*
 * An IllegalArgumentException subtype whose only constructor sets one fixed message.
 */
package app.pairing.sensors;

/**
 * The SSID is invalid.
 *
 *
 */

public final class InvalidSsidException extends IllegalArgumentException {
    public InvalidSsidException() {
        super("SSID is not valid");
    }
}
