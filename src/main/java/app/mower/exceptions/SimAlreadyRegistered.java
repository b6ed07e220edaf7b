/*
 * Client error thrown when the SIM is already registered, passing its message and the number 7 to
 * ClientException.
 */
package app.mower.exceptions;

import app.api.ClientException;

public final class SimAlreadyRegistered extends ClientException {
    public SimAlreadyRegistered() {
        super("SIM already registered", Integer.valueOf(7), null, 4, null);
    }
}
