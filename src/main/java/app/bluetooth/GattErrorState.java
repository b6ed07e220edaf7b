/*
 * Carries the numeric GATT error code that a failed operation reported, as a command exception.
 */
package app.bluetooth;

import app.command.CommandException;

/**
 * Contains a gatt error code
 */
public final class GattErrorState extends CommandException {
    public final int code;

    public GattErrorState(int code) {
        super(null, null, 3, null);
        this.code = code;
    }
}
