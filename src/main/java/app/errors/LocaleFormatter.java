package app.errors;

import app.mower.model.LocaleInfo;

import java.util.Locale;

/**
 * Formats names and supplies locale data.
 */
public interface LocaleFormatter {
    String formatName(String version);

    LocaleInfo getFormatter(Locale locale);
}
