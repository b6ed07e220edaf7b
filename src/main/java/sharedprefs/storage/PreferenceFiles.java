/*
 * Finds the app's shared_prefs directory under its data directory and deletes a preference file by
 * its simple name. From API 24 the framework's deleteSharedPreferences does the work. On older
 * releases the .xml file is deleted directly, but only after a canonical-path check confirms it
 * resolves inside the preferences directory.
 */
package sharedprefs.storage;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;

public final class PreferenceFiles {

    public static File getPreferencesDir(Context context) {
        return new File(context.getApplicationInfo().dataDir, "shared_prefs");
    }

    public static boolean deletePreferenceFile(Context context, File preferencesDir, String fileName) {
        if (Build.VERSION.SDK_INT >= 24) {
            return context.deleteSharedPreferences(fileName);
        } else {
            File preferenceFile = new File(preferencesDir, fileName + ".xml");
            if (!isWithinDir(preferencesDir, preferenceFile)) {
                return false;
            }
            return preferenceFile.delete();
        }
    }

    private static boolean isWithinDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Adding a trailing separator keeps a sibling directory such as "shared_prefs2" from
            // passing the prefix test.
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
