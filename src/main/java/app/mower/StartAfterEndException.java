/*
 * Slot error for a range whose start follows its end; it reads both times into the message, then
 * keeps the range.
 */
package app.mower;

public final class StartAfterEndException extends SlotException {

	public final TimeRange slot;

	public StartAfterEndException(TimeRange slot) {
		super("Start time must be before end time, " + slot.getStart() +
				" - " + slot.getEnd() + " given");

		this.slot = slot;
	}
}
