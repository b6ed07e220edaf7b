/*
 * Client error thrown when another SIM is already registered in the mower, passing its message and
 * the number 6 to ClientException.
 */
package app.mower.exceptions;

import app.api.ClientException;

public final class AnotherSimRegistered extends ClientException {
    public AnotherSimRegistered() {
        super("Another SIM already registered in mower", Integer.valueOf(6), null, 4, null);
    }
}
