package app.command.payloads

import app.cache.BoolIntSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The mower's weekly schedule ("sc" in its configuration). [slots1] holds one slot per weekday,
 * Sunday first, and [slots2] a second row for mowers with two slots a day. [incrementer] stretches
 * every slot by tenths of its duration; [snooze] pauses the schedule for that many minutes; a
 * [oneTimeScheduler] asks for one extra run.
 */
@Serializable
data class Scheduler(
    @SerialName("d") val slots1: List<Slot>,
    @SerialName("dd") val slots2: List<Slot>? = null,
    @SerialName("m") val mode: Int,
    @SerialName("distm") val snooze: Int? = null,
    @SerialName("p") val incrementer: Int = 0,
    @SerialName("ots") @Serializable(with = OneTimeScheduler.OneTimeSchedulerSerializer::class)
    val oneTimeScheduler: OneTimeScheduler? = null,
) {
    /**
     * Every slot, row by row: index day.ordinal + 7 * row.
     */
    val slots: List<Slot>
        get() = slots1 + (slots2 ?: emptyList())

    @Serializable
    data class Slot(
        @SerialName("s") val startTime: String,
        @SerialName("wtm") val duration: Int,
        @SerialName("bc") @Serializable(with = BoolIntSerializer::class) val borderCut: Boolean,
    )

    enum class Mode(val value: Int) {
        DISABLED(0),
        APP(1),
    }
}
