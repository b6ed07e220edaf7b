package app.mower;

import app.flow.LocalTimeKt;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.joda.time.LocalTime;

public final class TimeRangeKt {

    /**
     * Compute duration of provided time range in minutes.
     *
     * @param time range object
     * @return duration of time range in minutes
     */
    public static final int duration(final TimeRange time) {
        Intrinsics.checkNotNullParameter(time, "$this$duration");
        // a range ending at midnight runs to the end of the day
        if (LocalTimeKt.isMidnight(time.getEnd()) && !LocalTimeKt.isMidnight(time.getStart())) {
            // Example: 22:00 to 00:00 gives 1440 - 1320 = 120 minutes. When both ends are
            // midnight, the else branch gives 0.
            return 1440 - LocalTimeKt.minutesOfDay(time.getStart());
        } else {
            return LocalTimeKt.minutesOfDay(time.getEnd()) - LocalTimeKt.minutesOfDay(time.getStart());
        }
    }

    /**
     * Find an overlap in provided values list.
     * <p>
     * Overlap is a pair of values for which provided build implementation returns non-null value.
     *
     * @param build construct combined element of provided values
     * @param <T>   type of time range values
     * @return overlap in provided values
     */
    public static final <T extends TimeRange> Triple<T, T, T> findOverlap(
            final List<? extends T> $this$findOverlap,
            final Function2<? super T, ? super T, ? extends T> build) {
        Intrinsics.checkNotNullParameter($this$findOverlap, "$this$findOverlap");
        Intrinsics.checkNotNullParameter(build, "build");

        // Pairs are tried in list order, i before j. The first pair for which build returns
        // non-null is returned, with that result as the third element. No match, or fewer than two
        // elements, gives null.
        if ($this$findOverlap.size() < 2) {
            return null;
        } else {
            int i = 0;
            final int last = $this$findOverlap.size() - 1;
            while (i < last) {
                int j = i + 1;
                for (int size = $this$findOverlap.size(); j < size; j++) {
                    final TimeRange elem = build.invoke($this$findOverlap.get(i), $this$findOverlap.get(j));
                    if (elem != null) {
                        return new Triple<T, T, T>($this$findOverlap.get(i), $this$findOverlap.get(j), (T) elem);
                    }
                }
                i++;
            }
            return null;
        }
    }

    /**
     * Merge two time ranges.
     *
     * @param that another time range instance
     * @return merged time range combining given time ranges
     */
    public static final Pair<LocalTime, LocalTime> mergeTimes(final TimeRange $this$mergeTimes, final TimeRange that) {
        Intrinsics.checkNotNullParameter($this$mergeTimes, "$this$mergeTimes");
        Intrinsics.checkNotNullParameter(that, "that");
        // Returns null in two rejected arrangements of the ranges. Otherwise the merged end
        // becomes midnight if either range ends at midnight, so a range reaching end of day keeps
        // the merge open to end of day.
        if (!$this$mergeTimes.getStart().isBefore(that.getStart()) || LocalTimeKt.isMidnight($this$mergeTimes.getEnd()) || !($this$mergeTimes.getEnd().isBefore(that.getStart()))) {
            if ($this$mergeTimes.getStart().isBefore(that.getStart()) || LocalTimeKt.isMidnight(that.getEnd()) || !(that.getEnd().isBefore($this$mergeTimes.getStart()))) {
                return new Pair<>($this$mergeTimes.getStart().isBefore(that.getStart()) ? $this$mergeTimes.getStart() : that.getStart(), !LocalTimeKt.isMidnight($this$mergeTimes.getEnd()) && !LocalTimeKt.isMidnight(that.getEnd()) ? ($this$mergeTimes.getEnd().isAfter(that.getEnd()) ? $this$mergeTimes.getEnd() : that.getEnd()) : new LocalTime(0, 0));
            }
            return null;
        }
        return null;
    }

    /**
     * Validate provided time range instance.
     *
     * @see EqualStartEndException
     * @see StartAfterEndException
     */
    public static final void validate(final TimeRange $this$validate) {
        Intrinsics.checkNotNullParameter($this$validate, "$this$validate");
        if ($this$validate.getStart().isEqual($this$validate.getEnd())) {
            throw new EqualStartEndException($this$validate);
        }
        // Skipped for a midnight end, since such a range runs to end of day. The equality check
        // above runs first, so its exception wins when both would apply.
        if (!LocalTimeKt.isMidnight($this$validate.getEnd()) && $this$validate.getStart().getMillisOfDay() >= $this$validate.getEnd().getMillisOfDay()) {
            throw new StartAfterEndException($this$validate);
        }
    }
}
