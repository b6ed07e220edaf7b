package app.settings;

import app.errors.Localizer;

/**
 * Java wrapper for fragment field setter
 */
public final class FormatterSetter {

    /**
     * Sets [MowersListFragment#formatter]
     */
    public static void setFormatter(MowersListFragment mowersListFragment, Localizer formatter) {
        // Forwards the formatter straight to the fragment; any earlier one is replaced.
        mowersListFragment.setFormatter(formatter);
    }
}
