/*
 * Contract that maps a version string to a name and a locale to a Location2.
 */
package app.errors;

import app.mower.Location2;

import java.util.Locale;

public interface LocaleFormatter {
    String formatName(String version);

    Location2 getFormatter(Locale locale);
}
