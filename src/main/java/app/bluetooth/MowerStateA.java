package app.bluetooth;

import app.command.CommandException;

/**
 * Exception for A mower state
 */
public final class MowerStateA extends CommandException {
    /**
     * Uses the same superclass arguments as the other mower state exceptions.
     */
    public MowerStateA() {
        super(null, null, 3, null);
    }
}
