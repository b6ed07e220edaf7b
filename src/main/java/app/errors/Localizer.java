/*
 * Looks up text by identifier, either as a translation or as a fallback.
 */
package app.errors;

public interface Localizer {
    String getFallback(String identifier);

    String getTranslation(String identifier);
}
