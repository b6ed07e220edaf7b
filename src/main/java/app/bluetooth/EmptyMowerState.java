package app.bluetooth;

import app.command.CommandException;

/**
 * Exception for empty mower command flow state
 */
public final class EmptyMowerState extends CommandException {
    public EmptyMowerState() {
        // Uses the same superclass arguments as the other mower state exceptions.
        super(null, null, 3, null);
    }
}
