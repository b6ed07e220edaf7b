/*
 * Exposes the app's shared_prefs directory as a PreferenceStore. It lists the .xml files there,
 * drops any name in the excluded set, opens each remaining file as SharedPreferences and deletes
 * files on request. File names are read from disk once, on the first loadFileNames call, and
 * cached in a CopyOnWriteArraySet. After that, while a listener is set, the PreferenceDirWatcher's
 * FileObserver adds names to the cache on CREATE, removes them on DELETE and reports each change
 * to the listener. The cache is shared between the store and the observer callbacks, which is why
 * it is a set that allows iteration while another thread changes it.
 */
package sharedprefs.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.FileObserver;

import app.log.CyraRixLog;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class FilePreferenceStore implements PreferenceStore {

    /**
     * Suffix that marks a preference file on disk. Names kept in the cache and passed to listeners
     * have it stripped.
     */
    private static final String PREFS_FILE_EXTENSION = ".xml";

    public final Context context;
    public final File prefsDir;
    /**
     * Simple names, without .xml, that are left out of the listing, ignored by the watcher and
     * refused by deletePreferences.
     */
    public final Set<String> excludedNames;
    /**
     * Stays null until loadFileNames builds it. The watcher changes this same set instance, which
     * loadFileNames hands out.
     */
    public CopyOnWriteArraySet<String> cachedFileNames;

    public final class PreferenceDirWatcher extends PreferenceObserver {

        public final FileObserver observer;

        public PreferenceDirWatcher(File file) {
            // Only creation and deletion are watched, so editing an existing file's contents
            // raises no event here.
            int mask = FileObserver.CREATE | FileObserver.DELETE;
            observer = createFileObserver(file, mask);
        }

        @Override
        public void startWatching() {
            observer.startWatching();
        }

        @Override
        public void stopWatching() {
            observer.stopWatching();
        }

        public FileObserver createFileObserver(File file, int mask) {
            // The File-based constructor is only available from API 29
            return Build.VERSION.SDK_INT < 29
                    ? new DirEventObserver(file.getPath(), mask)
                    : new DirEventObserver(file, mask);
        }

        /**
         * Does nothing without a listener, so the cached names change only while someone listens.
         * If the cache has not been built yet, getFileNames builds it here from the directory,
         * which may already hold the new file; that CREATE then adds nothing and no onFileAdded
         * fires. A CREATE for a name already cached is skipped, which avoids a duplicate callback.
         * A DELETE is always forwarded, even for a name that was never cached. Events are compared
         * by equality, so any other value falls through.
         */
        public final void handleFileEvent(int event, String simpleFileName) {
            if (listener == null) {
                return;
            }
            Collection<String> recordedFiles = getFileNames(FilePreferenceStore.this);
            if (event == FileObserver.CREATE && !recordedFiles.contains(simpleFileName)) {
                recordedFiles.add(simpleFileName);
                listener.onFileAdded(simpleFileName);
            } else if (event == FileObserver.DELETE) {
                recordedFiles.remove(simpleFileName);
                listener.onFileRemoved(simpleFileName);
            }
        }

        public final class DirEventObserver extends FileObserver {

            public DirEventObserver(String path, int mask) {
                super(path, mask);
            }

            public DirEventObserver(File file, int mask) {
                super(file, mask);
            }

            @Override
            public void onEvent(int event, String fileName) {
                if (fileName == null || !fileName.endsWith(PREFS_FILE_EXTENSION)) {
                    return;
                }
                // The suffix is stripped before the exclusion check, so excludedNames is matched
                // on simple names; for example, "settings.xml" is checked as "settings".
                String simpleFileName = stripExtension(fileName, PREFS_FILE_EXTENSION);
                if (isFileIncluded(FilePreferenceStore.this, simpleFileName)) {
                    handleFileEvent(event, simpleFileName);
                }
            }
        }

    }

    /**
     * Excludes nothing.
     */
    public FilePreferenceStore(Context context) {
        this(context, Collections.<String>emptySet());
    }

    public FilePreferenceStore(Context context, Set<String> excludedNames) {
        this.context = context;
        this.excludedNames = excludedNames;
        // prefsDir is fixed at construction, and both the file listing and the watcher use it.
        this.prefsDir = PreferenceFiles.getPreferencesDir(context);
    }

    @Override
    public PreferenceObserver createObserver() {
        return new PreferenceDirWatcher(prefsDir);
    }

    @Override
    public boolean deletePreferences(String simpleFileName) {
        // Exclusion is checked on the simple name. An excluded file is never deleted here; the
        // call logs and returns false instead.
        if (isNotExcluded(simpleFileName)) {
            return PreferenceFiles.deletePreferenceFile(context, prefsDir, simpleFileName);
        } else {
            CyraRixLog.info(
                    "File %s cannot be deleted because it's contained in the excluded list",
                    simpleFileName
            );
            return false;
        }
    }

    @Override
    public Map<String, SharedPreferences> getAllPreferences() {
        // Builds a fresh map on each call, opening every cached name; the wrapper makes the
        // returned map read-only.
        return Collections.unmodifiableMap(openAllPreferences(context));
    }

    /**
     * Synchronized so that two first callers cannot each build a separate cache. It returns the
     * live set, not a copy, so handleFileEvent changes the cache through it. When listFiles
     * returns null, because the directory is missing or cannot be read, an empty cache is stored,
     * and only watcher events can add to it afterwards.
     */
    public final synchronized Collection<String> loadFileNames() {
        if (cachedFileNames == null) {
            List<String> list;
            File[] files = prefsDir.listFiles();
            if (files != null) {
                list = collectFileNames(files);
            } else {
                list = Collections.emptyList();
            }
            cachedFileNames = new CopyOnWriteArraySet<>(list);
        }
        return cachedFileNames;
    }

    /**
     * Skips subdirectories and non-.xml entries with a log line, strips the suffix from the rest
     * and drops excluded names. For example, "user.xml" yields "user", and "user.xml.bak" is
     * skipped.
     */
    public final List<String> collectFileNames(File[] files) {
        List<String> fileNames = new LinkedList<>();
        for (File file : files) {
            if (!file.isFile() || !file.getName().endsWith(PREFS_FILE_EXTENSION)) {
                CyraRixLog.info("Preference directory contains another file: %s", file.getName());
                continue;
            }
            String fileName = trimFileExtension(file.getName(), PREFS_FILE_EXTENSION);
            if (isNotExcluded(fileName)) {
                fileNames.add(fileName);
            }
        }
        return fileNames;
    }

    public final Map<String, SharedPreferences> openAllPreferences(Context context) {
        // The names are copied into a HashSet first, so the result map's order follows that set's
        // iteration order rather than the cache's.
        return openPreferences(context, new HashSet<>(loadFileNames()));
    }

    public final Map<String, SharedPreferences> openPreferences(
            Context context, Iterable<String> fileNames) {
        Map<String, SharedPreferences> preferences = new LinkedHashMap<>();
        for (String fileName : fileNames) {
            // Each file is opened by its simple name with MODE_PRIVATE; the framework adds the
            // .xml suffix itself.
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            preferences.put(fileName, sharedPreferences);
        }
        return preferences;
    }

    /**
     * This helper and the next two only forward to the store's own methods, and the watcher's
     * inner classes call them with FilePreferenceStore.this.
     */
    public static String stripExtension(String fileName, String extension) {
        return trimFileExtension(fileName, extension);
    }

    public static Collection<String> getFileNames(FilePreferenceStore store) {
        return store.loadFileNames();
    }

    public static boolean isFileIncluded(FilePreferenceStore store, String fileName) {
        return store.isNotExcluded(fileName);
    }

    /**
     * Cuts the suffix's length off the end, so callers must make sure the name ends with that
     * suffix; both callers check this first. A name no longer than the suffix, such as ".xml"
     * itself, is logged and returned unchanged. For example, "prefs.xml" with ".xml" has length 9
     * > 4, and substring(0, 5) gives "prefs".
     */
    public static String trimFileExtension(String name, String extension) {
        int fileParamsLength = extension.length();
        if (fileParamsLength >= name.length()) {
            CyraRixLog.info("Cannot trim file extension extension: %s, file: %s", extension, name);
            return name;
        }
        return name.substring(0, name.length() - fileParamsLength);
    }

    /**
     * Matches through the set's contains, using the simple name without .xml.
     */
    public final boolean isNotExcluded(String fileName) {
        return !excludedNames.contains(fileName);
    }

}
