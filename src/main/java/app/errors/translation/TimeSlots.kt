/*
 * Converts between a LocalTime and the indices of hour, quarter-hour and AM/PM picker columns. It
 * follows the device's 12- or 24-hour setting, which is read once at construction.
 */
package app.errors.translation

import android.content.Context
import android.text.format.DateFormat
import org.joda.time.LocalTime

class TimeSlots(context: Context) {
    val is24Hour = DateFormat.is24HourFormat(context)
    val hourLabels: Array<String> = if (is24Hour) {
        (0..23).map { String.format("%02d", it) }.toTypedArray()
    } else {
        (1..12).map { String.format("%02d", it) }.toTypedArray()
    }

    val minuteLabels: Array<String> = arrayOf("00", "15", "30", "45")

    val amPmLabels: Array<String> = arrayOf("AM", "PM")

    fun toPickerIndices(time: LocalTime): Triple<Int, Int, Int?> {
        val hour = if (is24Hour) {
            time.hourOfDay
        } else {
            // In 12-hour mode, hours 0 and 12 show as 12. For example, 13:40 gives label 01 (index
            // 0), minute 30 (index 2) and PM (index 1).
            val rawHour = time.hourOfDay % 12
            if (rawHour == 0) 12 else rawHour
        }

        val hourString = String.format("%02d", hour)
        // Round down to the nearest quarter hour
        val minuteString = String.format("%02d", time.minuteOfHour / 15 * 15)

        // A label that is not found gives -1, which coerceAtLeast turns into index 0.
        val hourIndex = hourLabels.indexOf(hourString).coerceAtLeast(0)
        val minuteIndex = minuteLabels.indexOf(minuteString).coerceAtLeast(0)
        // Null means there is no AM/PM column in 24-hour mode.
        val amPmIndex = if (is24Hour) null else if (time.hourOfDay < 12) 0 else 1

        return Triple(hourIndex, minuteIndex, amPmIndex)
    }

    fun toLocalTime(hourIndex: Int, minuteIndex: Int, amPmIndex: Int): LocalTime {
        val hour = hourLabels[hourIndex].toInt()
        val minute = minuteLabels[minuteIndex].toInt()
        val isPm = amPmIndex > 0
        val is24Hour = this.is24Hour

        val hour24 = if (is24Hour) {
            hour
        } else {
            // Taking % 12 turns label 12 into 0, so 12 AM becomes 00:xx and 12 PM becomes 12:xx.
            // For example, 07 with PM gives 19.
            val base = hour % 12
            if (isPm) base + 12 else base
        }
        return LocalTime(hour24, minute)
    }
}
