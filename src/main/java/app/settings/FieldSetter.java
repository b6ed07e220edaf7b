package app.settings;

import app.errors.Localizer;
import app.errors.Preferences;

/**
 * Java wrapper for fragment field setter
 */
public final class FieldSetter {
    /**
     * Forwards to setTitleFormatter, although the method is named setFormatter.
     */
    public static void setFormatter(MowerStatusFragment fragment, Localizer formatter){
        fragment.setTitleFormatter(formatter);
    }
    /**
     * Sets where the status fragment reads its title from.
     */
    public static void setTitleSource(MowerStatusFragment fragment, Preferences titleSource) {
        fragment.setTitleSource(titleSource);
    }
}
