package app.bluetooth;

import app.command.CommandException;

/**
 * Exception for B mower state
 */
public final class MowerStateB extends CommandException {
    /**
     * Uses the same superclass arguments as the other mower state exceptions.
     */
    public MowerStateB() {
        super(null, null, 3, null);
    }
}
