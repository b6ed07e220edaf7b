/*
 * Converts a Country's three-letter ISO code into the country name in the default display locale
 * by scanning a locale built for every ISO country.
 */
package app.errors.translation;

import app.mower.Country;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Locale;
import java.util.NoSuchElementException;

public final class CountryNamesKt {
    public static final String translatedName(Country $this$translatedName) {
        Intrinsics.checkNotNullParameter($this$translatedName, "$this$translatedName");
        String[] isoCountries = Locale.getISOCountries();
        ArrayList<Locale> locales = new ArrayList<>(isoCountries.length);
        for (String it : isoCountries) {
            locales.add(new Locale("", it));
        }
        for (Locale locale : locales) {
            // The match ignores case and the first hit wins, so for iso3 "deu" the locale built
            // from "DE" supplies the display name.
            if (StringsKt.equals(locale.getISO3Country(), $this$translatedName.getIso3(), true)) {
                String displayCountry = locale.getDisplayCountry();
                Intrinsics.checkNotNullExpressionValue(displayCountry, "Locale.getISOCountries()\u20263, true) }.displayCountry");
                return displayCountry;
            }
        }
        // Reached when no ISO locale has this iso3 code, for example an unknown or misspelled
        // code.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}
