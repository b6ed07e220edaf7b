/*
 * Client error thrown when the MAC address is already registered, passing its message and the
 * number 3 to ClientException.
 */
package app.mower.exceptions;

import app.api.ClientException;

public final class MacAlreadyRegistered extends ClientException {
    public MacAlreadyRegistered() {
        super("MAC Address already registered", Integer.valueOf(3), null, 4, null);
    }
}
