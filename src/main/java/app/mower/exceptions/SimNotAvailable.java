/*
 * Client error thrown when the SIM is not available, passing its message and the number 5 to
 * ClientException.
 */
package app.mower.exceptions;

import app.api.ClientException;

public final class SimNotAvailable extends ClientException {
    public SimNotAvailable() {
        super("SIM not available", Integer.valueOf(5), null, 4, null);
    }
}
