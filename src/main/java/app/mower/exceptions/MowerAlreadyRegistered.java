/*
 * Client error thrown when the mower is already registered, passing its message and the number 1
 * to ClientException.
 */
package app.mower.exceptions;

import app.api.ClientException;

public final class MowerAlreadyRegistered extends ClientException {
    public MowerAlreadyRegistered() {
        super("Mower already registered", Integer.valueOf(1), null, 4, null);
    }
}
