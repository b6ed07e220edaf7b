/*
 * Adds or removes the brand prefix string in display text.
 */
package app.crypto;

import kotlin.text.StringsKt;

public final class BrandNameKt {

    public static final String withBrandPrefix(String text) {
        // The match is case-sensitive, and text already holding the brand string is returned
        // unchanged, so repeated calls never double the prefix.
        if (!StringsKt.contains(text, "Lawnbrand", false)) {
            return "Lawnbrand " + text;
        }
        return text;
    }

    public static final String stripBrandName(String text) {
        return StringsKt.replace(text, "Lawnbrand", "", false);
    }
}
