/*
 * Describes a time-of-day range by its start and end LocalTime.
 */
package app.mower;

import org.joda.time.LocalTime;

public interface TimeRange {

    public LocalTime getEnd();

    public LocalTime getStart();
}
