package app.flow;

/**
 * Declaration order fixes ordinal(), with SUNDAY at 0 and SATURDAY at 6.
 */
@h.a.g_2(with = Weekday.WeekdaySerializer.class)
public enum Weekday {
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY;

    public static final class WeekdaySerializer extends BaseEnumSerializer<Weekday> {
        protected WeekdaySerializer() {
            super(null, null, null);
        }
    }
}
