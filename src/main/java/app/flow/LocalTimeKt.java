package app.flow;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalTime;

public final class LocalTimeKt {

    /**
     * Minutes elapsed since midnight.
     */
    public static final int minutesOfDay(LocalTime time) {
        Intrinsics.checkNotNullParameter(time, "$this$minutesOfDay");
        // Integer division truncates, so 119,999 from getMillisOfDay() gives 1 and anything below 60,000 gives
        // 0.
        return time.getMillisOfDay() / 60 / 1000;
    }

    public static final boolean isMidnight(LocalTime time) {
        Intrinsics.checkNotNullParameter(time, "$this$isMidnight");
        return time.getMillisOfDay() == 0;
    }
}
