package app.schedule;

import app.errors.translation.TimeSlots;

/**
 * Java wrapper for fragment field setter
 */
public final class FormatterFieldSetter {

    /**
     * Sets [DayScheduleFragment#uiFormatter]
     */
    public static void setFormatter(DayScheduleFragment dayScheduleFragment, TimeSlots uiFormatter) {
        // Forwards the time-slot formatter to the day schedule fragment.
        dayScheduleFragment.setUiFormatter(uiFormatter);
    }
}
