/*
 * Seven days starting with SUNDAY, serialized through the nested WeekdaySerializer, which passes
 * three null arguments to BaseEnumSerializer.
 */
package app.flow;

import kotlinx.serialization.Serializable;

@Serializable(with = Weekday.WeekdaySerializer.class)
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
