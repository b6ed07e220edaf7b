/*
 * Abstraction over where preferences live: opening them all, deleting one and watching for file
 * changes.
 */
package sharedprefs.storage;

import android.content.SharedPreferences;

import java.util.Map;

public interface PreferenceStore {

    PreferenceObserver createObserver();

    boolean deletePreferences(String fileName);

    Map<String,SharedPreferences> getAllPreferences();

}
