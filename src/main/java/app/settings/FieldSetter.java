package app.settings;

import app.errors.Localizer;
import app.errors.Preferences;

/**
 * Java wrapper for fragment field setter
 */
public final class FieldSetter {
    /**
     * Sets the formatter the status fragment uses.
     */
    public static void setFormatter(MowerStatusFragment fragment, Localizer formatter){
        fragment.setFormatter(formatter);
    }
    /**
     * Sets where the status fragment reads its title from.
     */
    public static void setTitleSource(MowerStatusFragment fragment, Preferences titleSource) {
        fragment.setPreferences(titleSource);
    }
}
