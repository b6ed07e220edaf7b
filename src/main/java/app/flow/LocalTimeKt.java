package app.flow;

import g.i0.d.r;

import org.joda.time.LocalTime;

public final class LocalTimeKt {

    /**
     * Minutes elapsed since midnight.
     */
    public static final int minutesOfDay(LocalTime time) {
        r.e(time, "$this$minutesOfDay");
        // Integer division truncates, so 119,999 from x() gives 1 and anything below 60,000 gives
        // 0.
        return time.x() / 60 / 1000;
    }

    public static final boolean isMidnight(LocalTime time) {
        r.e(time, "$this$isMidnight");
        return time.u() == 0;
    }
}
