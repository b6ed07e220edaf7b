package app.mower.bluetooth;

import app.command.CommandException;

/**
 * The Bluetooth GATT link is not connected
 */
public final class NotConnectedError extends CommandException {
    /**
     * Uses the same superclass arguments as the other mower state exceptions.
     */
    public NotConnectedError() {
        super(null, null, 3, null);
    }
}
