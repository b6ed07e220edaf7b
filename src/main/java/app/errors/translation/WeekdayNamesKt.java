/*
 * Turns a Weekday into its full name in the default locale, capitalized with that locale's rules.
 */
package app.errors.translation;

import app.flow.Weekday;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public final class WeekdayNamesKt {

    public static final String localizedWeekday(Weekday $this$translation) {
        Intrinsics.checkNotNullParameter($this$translation, "$this$translation");
        // getWeekdays is indexed by the Calendar day constants, so index 0 holds no day and SUNDAY
        // is 1.
        String[] weekdays = new DateFormatSymbols().getWeekdays();
        int index;
        // Each enum value maps to its Calendar constant rather than to its ordinal, so the enum's
        // order does not matter; for example, MONDAY gives index 2.
        switch ($this$translation) {
            case SUNDAY:
                index = Calendar.SUNDAY;
                break;
            case MONDAY:
                index = Calendar.MONDAY;
                break;
            case TUESDAY:
                index = Calendar.TUESDAY;
                break;
            case WEDNESDAY:
                index = Calendar.WEDNESDAY;
                break;
            case THURSDAY:
                index = Calendar.THURSDAY;
                break;
            case FRIDAY:
                index = Calendar.FRIDAY;
                break;
            case SATURDAY:
                index = Calendar.SATURDAY;
                break;
            default:
                // Thrown for any Weekday value not listed above.
                throw new NoWhenBranchMatchedException();
        }
        String weekday = weekdays[index];
        Intrinsics.checkNotNullExpressionValue(weekday, "DateFormatSymbols().week\u2026.SATURDAY\n        }\n    ]");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
        // Only the first character changes; for example, a lowercase name such as "lundi" becomes
        // "Lundi".
        return StringsKt.capitalize(weekday, locale);
    }
}
