/*
 * Combines two slots through mergeTimes, keeping border cut if either had it; null when mergeTimes
 * gives null.
 */
package app.mower

import app.mower.MowerScheduler.Slot
import app.mower.TimeRangeKt.mergeTimes

object SlotMerger : (Slot, Slot) -> Slot? {
    override fun invoke(a: Slot, b: Slot): Slot? {
        return mergeTimes(a, b)?.let {
            Slot(
                it.first,
                it.second,
                a.borderCut || b.borderCut
            )
        }
    }
}
