/*
 * An IllegalStateException subtype whose only constructor takes no arguments and sets one fixed
 * message.
 */
package app.consent;

/**
 * Consents were not expressed.
 *
 *
 */

public final class ConsentsNotExpressedException extends IllegalStateException {
    public ConsentsNotExpressedException() {
        super("Consents not expressed");
    }
}
