package app.bluetooth;

import app.command.CommandException;

/**
 * The connection to a Bluetooth device failed
 */
public final class ConnectionException extends CommandException {
    /**
     * Uses the same superclass arguments as the other mower state exceptions.
     */
    public ConnectionException() {
        super(null, null, 3, null);
    }
}
