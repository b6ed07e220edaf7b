package app.bluetooth;

import app.command.CommandException;

/**
 * Exception for C mower state
 */
public final class MowerStateC extends CommandException {
    /**
     * Uses the same superclass arguments as the other mower state exceptions.
     */
    public MowerStateC() {
        super(null, null, 3, null);
    }
}
