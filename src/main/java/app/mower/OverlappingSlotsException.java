/*
 * Slot error for two overlapping time ranges; keeps the clashing pair and a caller-supplied range
 * named union. The unchecked cast only narrows the wildcards, since generics are erased at
 * runtime.
 */
package app.mower;

import kotlin.Pair;
import org.jetbrains.annotations.NotNull;

public final class OverlappingSlotsException extends SlotException {
	public final Pair<TimeRange, TimeRange> overlappingSlots;
	public final TimeRange union;

	@SuppressWarnings("unchecked")
	public OverlappingSlotsException(
			@NotNull Pair<? extends TimeRange, ? extends TimeRange> slots,
			TimeRange union) {
		super("Slots overlapping");

		this.overlappingSlots = (Pair<TimeRange, TimeRange>) slots;
		this.union = union;
	}



}
