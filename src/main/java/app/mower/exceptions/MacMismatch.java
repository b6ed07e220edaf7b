/*
 * Client error for a MAC address mismatch, passing the number 4 to ClientException.
 */
package app.mower.exceptions;

import app.api.ClientException;

public final class MacMismatch extends ClientException {
    public MacMismatch() {
        super("MAC Address mismatch", Integer.valueOf(4), null, 4, null);
    }
}
