/*
 * Builds a PreferenceStore for a given Context; the factory returned by create makes a
 * FilePreferenceStore over the app's shared_prefs files.
 */
package sharedprefs.storage;

import android.content.Context;

public abstract class PreferenceStoreFactory {

    public static PreferenceStoreFactory create() {
        return new PreferenceStoreFactory() {
            @Override
            public PreferenceStore createStore(Context context) {
                return new FilePreferenceStore(context);
            }
        };
    }

    public abstract PreferenceStore createStore(Context context);

}
