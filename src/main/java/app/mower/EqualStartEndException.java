/*
 * Slot error thrown for a time range whose start equals its end; the offending range is kept.
 */
package app.mower;

public final class EqualStartEndException extends SlotException {
	public final TimeRange slot;

	public EqualStartEndException(
			final TimeRange slot) {
		super("Start" +
				" time equals to end time");
		this.slot = slot;
	}
}
