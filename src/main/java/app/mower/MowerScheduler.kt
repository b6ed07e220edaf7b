/*
 * Holds a mower's weekly schedule as a flat list of configured slots, loaded from a Scheduler
 * payload at construction and written back by toConfig. The list stores one block per slot index,
 * each block holding one entry per weekday, so a day's slot i sits at day.ordinal + weekday count
 * * i. Callers read or replace a day's slots as Slot objects, adjust disabled, snooze and
 * increment, then call save. save needs mower and weed set, and checks the weekly time limit
 * before sending.
 */
package app.mower

import app.cache.ChangeListener
import app.mower.TimeRangeKt.duration
import app.mower.TimeRangeKt.findOverlap
import app.mower.TimeRangeKt.validate
import app.command.payloads.Scheduler
import app.flow.Weekday
import org.joda.time.Duration
import org.joda.time.LocalTime
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat
import kotlin.math.ceil
import kotlin.math.roundToInt

class MowerScheduler(private val value: Scheduler) : ChangeListener {

    /**
     * Used by save and replaced whenever onChange fires, so it must be set before save is called.
     */
    lateinit var weed: MowerClient

    lateinit var mower: Mower

    private lateinit var slots: MutableList<Scheduler.Slot>
    private var disabled: Boolean = false
    private var increment = 0
    private var snoozeFor = Duration(123L)

    init {
        // Runs before mower can be set, so setDisabled and setSnoozeFor keep the loaded values
        // here.
        loadConfig()
    }

    fun slotsForDay(day: Weekday): List<Slot> {
        return (0 until (slotsPerDay())).map {
            // Inverted (empty) entries are dropped below, so a day can return fewer than
            // slotsPerDay slots.
            Slot(slots[day.ordinal + Weekday.values().size * it], increment)
        }.filterNot {
            it.isInverted
        }
    }

    fun slotsPerDay(): Int {
        return slots.size / Weekday.values().size
    }

    fun totalDuration(): Int {
        return slots.sumOf { it.duration }
    }

    suspend fun exceedsMaximumTime(): Boolean {
        return maxMowingTime()?.let { limit ->
            totalDuration() > limit
        } ?: false
    }

    suspend fun maxMowingTime(): Int? {
        // Null means no limit, which makes exceedsMaximumTime return false.
        return if (mower.supportsCapability(FeatureRule.UNRESTRICTED_MOWING_TIME)) {
            null
        } else {
            val product = mower.fetchProduct()
            // Rounds the limit up to a whole multiple of 60, e.g. 500 gives ceil(8.33) = 9, so
            // 540.
            ceil(product.value.maximumWeeklyScheduledTime / 60f).toInt() * 60
        }
    }

    suspend fun save() {
        // The check comes before sending, and the exception carries both the total and the limit.
        if (exceedsMaximumTime()) {
            throw SchedulerException(
                this,
                totalDuration(),
                maxMowingTime() ?: 0
            )
        }
        weed.setSchedule(mower, this)
    }

    override fun onChange(client: MowerClient) {
        this.weed = client
    }

    fun setSlotsForDay(day: Weekday, slots: List<Slot>): MowerScheduler {
        val nonInvertedSlots = slots.filter { !it.isInverted }
        // Only non-inverted slots are validated, so empty placeholders count toward neither the
        // per-day maximum nor overlaps.
        validateSlots(nonInvertedSlots)
        (0 until slotsPerDay()).forEach {
            // Position it in the given list maps to slot index it, and a missing or inverted entry
            // clears that index to EMPTY, so every slot of the day is overwritten.
            this.slots[day.ordinal + Weekday.values().size * it] = (if (slots.size > it && !slots[it].isInverted) {
                slots[it]
            } else {
                Slot.EMPTY
            }).toConfig()
        }
        return this
    }

    fun setDisabled(disabled: Boolean) {
        // Without the SCHEDULER_DISABLE capability the scheduler stays enabled; before mower is
        // set the value is kept as given.
        this.disabled = if (this::mower.isInitialized && !mower.supportsCapability(FeatureRule.SCHEDULER_DISABLE)) {
            false
        } else {
            disabled
        }
    }

    /**
     * Sets how far slot end times are extended, in tenths of each slot's duration.
     *
     * @param increment from -10 to 10
     */
    fun setIncrement(increment: Int) {
        require(increment in -10..10) {
            "Increment value must be between -10 and 10, ${increment} given"
        }
        this.increment = increment
    }

    fun setSnoozeFor(value: Duration) {
        // Same capability rule as setDisabled: snooze becomes zero when it is unsupported.
        this.snoozeFor = if (this::mower.isInitialized && !mower.supportsCapability(FeatureRule.SCHEDULER_DISABLE)) {
            Duration.ZERO
        } else {
            value
        }
    }

    fun loadConfig(): MowerScheduler {
        slots = value.slots.toMutableList()
        setDisabled(value.mode == Scheduler.Mode.DISABLED.value)
        // The config value is ten times the increment, so 35 becomes 3.5 and rounds to 4; a value
        // that rounds outside -10..10 makes the require throw.
        setIncrement((value.incrementer.toFloat() / 10).roundToInt())
        // A missing snooze loads as zero, which toConfig writes back as null.
        setSnoozeFor(Duration.standardMinutes((value.snooze ?: 0).toLong()))
        return this
    }

    fun toConfig(): Scheduler {
        // Slot index 0 fills slots1 and index 1 fills slots2; the increment goes back out
        // multiplied by 10.
        return Scheduler(
            slots1 = slots.subList(0, Weekday.values().size),
            slots2 = if (slotsPerDay() >= 2) slots.subList(Weekday.values().size, 2 * Weekday.values().size) else null,
            mode = if (disabled) Scheduler.Mode.DISABLED.value else Scheduler.Mode.APP.value,
            snooze = if (snoozeFor > Duration.ZERO) snoozeFor.standardMinutes.toInt() else null,
            incrementer = increment * 10
        )
    }

    fun validateSlots(slots: List<Slot>) {
        if (slots.size > slotsPerDay()) {
            throw UnsupportedOperationException("Mower supports a maximum of ${slotsPerDay()} slots per day, ${slots.size} given")
        }
        slots.forEach {
            validate(it)
        }
        // SlotMerger decides overlaps, and the first two parts of a found overlap go into the
        // exception with the third.
        findOverlap(slots, SlotMerger)?.let {
            throw OverlappingSlotsException(Pair(it.first, it.second), it.third)
        }
    }

    /**
     * Increment is not compared, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MowerScheduler

        if (slots != other.slots) return false
        if (disabled != other.disabled) return false
        if (snoozeFor != other.snoozeFor) return false

        return true
    }

    override fun hashCode(): Int {
        return (((31 * slots.hashCode()) + disabled.hashCode()) * 31) + snoozeFor.hashCode()
    }

    data class Slot(
        val startTime: LocalTime,
        val endTime: LocalTime,
        val borderCut: Boolean
    ) : TimeRange {

        /**
         * Declared in the body, so the data class equals, hashCode, copy and toString leave it
         * out.
         */
        private var _increment = 0

        override fun getStart() = startTime

        override fun getEnd() = endTime

        /**
         * End is start plus the configured minutes, which wraps past midnight for slots that run
         * that far.
         */
        constructor(slot: Scheduler.Slot, increment: Int) : this(
            LocalTime.parse(slot.startTime, DateTimeFormat.forPattern("HH:mm")),
            LocalTime.parse(slot.startTime, DateTimeFormat.forPattern("HH:mm")).plusMinutes(slot.duration),
            slot.borderCut
        ) {
            this._increment = increment
        }

        // An empty slot (0:00 to 0:00) or one that ends before it starts; a slot that ends at
        // midnight runs to the end of the day.
        val isInverted get() = duration(this) <= 0

        val adjustedEnd: LocalTime get() = endTime.plus(increment)

        /**
         * Integer share of the duration, e.g. 45 minutes with _increment 3 gives 135 / 10 = 13
         * minutes; a negative value shortens adjustedEnd.
         */
        val increment: Minutes
            get() = Minutes.minutes((duration(this) * _increment) / 10)

        /**
         * Only start and duration are written, so the increment does not reach the slot config.
         */
        fun toConfig(): Scheduler.Slot {
            return Scheduler.Slot(
                startTime.toString("HH:mm"),
                duration(this),
                borderCut
            )
        }

        companion object {
            val EMPTY = Slot(
                startTime = LocalTime.fromMillisOfDay(0),
                endTime = LocalTime.fromMillisOfDay(0),
                false
            )
        }
    }

    override fun toString(): String {
        return buildString {
            append("MowerScheduler(")
            Weekday.values().forEach {
                if (it.ordinal > 0) {
                    append(",")
                }
                // Each day lists only its non-inverted slots.
                append("${it.name}=${slotsForDay(it)}")
            }
            append(",disabled=${disabled},snoozeFor=${snoozeFor})")
        }
    }
}
