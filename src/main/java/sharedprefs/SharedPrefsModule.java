/*
 * Serves the app's SharedPreferences files to remote requests and pushes change events back. init
 * builds the store and the file observer from the factory. The observer's add and remove callbacks
 * resend the whole file list, and an add also attaches listeners to files that have none. onResume
 * starts the observer and attaches one change listener per listed file, kept in listeners by name;
 * onPause stops the observer and detaches and drops them, so init must run before either. Handlers
 * find files through preferences, tag values with typed and write through put with synchronous
 * commits.
 */
package sharedprefs;

import android.content.SharedPreferences;

import app.core.api.Handler;
import app.core.api.Responder;
import app.session.AgentModule;
import sharedprefs.event.ContentUpdated;
import sharedprefs.event.RemoveValue;
import sharedprefs.event.UpdateValue;
import sharedprefs.model.PreferenceEntry;
import sharedprefs.model.PreferenceFile;
import sharedprefs.model.TypedValue;
import sharedprefs.model.ValueType;
import sharedprefs.request.CleanFile;
import sharedprefs.request.DeleteFile;
import sharedprefs.request.DeleteValue;
import sharedprefs.request.GetContent;
import sharedprefs.request.GetFiles;
import sharedprefs.request.GetValue;
import sharedprefs.request.SetValue;
import sharedprefs.storage.PreferenceObserver;
import sharedprefs.storage.PreferenceStore;
import sharedprefs.storage.PreferenceStoreFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The "shared-prefs" module: lists, reads, writes and deletes the app's shared preferences on
 * request, and reports changed values and added or removed files while resumed.
 */
public final class SharedPrefsModule extends AgentModule {

    /**
     * Read only in init; the no-argument constructor takes the default from
     * PreferenceStoreFactory.create().
     */
    public final PreferenceStoreFactory storeFactory;
    /**
     * SharedPreferences keeps its listeners weakly, so they are held here, one per file name. A
     * file written anew keeps its SharedPreferences, and so its listener.
     */
    public final Map<String, SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ConcurrentHashMap<>();
    /**
     * Null until init runs, yet watchFiles, onPause, files, preferences and DeleteFile all read
     * it, so any of them before init throws NullPointerException.
     */
    public PreferenceStore store;
    /**
     * Gets its listener once in init, is started in onResume and is stopped in onPause.
     */
    public PreferenceObserver observer;

    public SharedPrefsModule() {
        this(PreferenceStoreFactory.create());
    }

    public SharedPrefsModule(PreferenceStoreFactory storeFactory) {
        this.storeFactory = storeFactory;
    }

    @Override
    public String getName() {
        return "shared-prefs";
    }

    @Override
    public void init() {
        store = storeFactory.createStore(context);
        observer = store.createObserver();
        observer.setListener(new PreferenceObserver.Listener() {
            @Override
            public void onFileAdded(String fileName) {
                // watchFiles skips names already in listeners, so this attaches listeners only to
                // files that have none yet.
                watchFiles();
                // Sends the full list of files, each with all its entries, rather than only the
                // added name.
                emit(new ContentUpdated(files()));
            }

            @Override
            public void onFileRemoved(String fileName) {
                // The same full-list event as an addition, built after the file is gone.
                emit(new ContentUpdated(files()));
            }
        });
    }

    @Override
    public void onResume() {
        // Each resume registers a listener again for every listed file, because onPause removed
        // the entries of the files it found.
        observer.startWatching();
        watchFiles();
    }

    @Override
    public void onPause() {
        observer.stopWatching();
        for (Map.Entry<String, SharedPreferences> file : store.getAllPreferences().entrySet()) {
            // Removing the map entry together with unregistering means the next watchFiles
            // registers afresh instead of skipping the name.
            SharedPreferences.OnSharedPreferenceChangeListener listener = listeners.remove(file.getKey());
            if (listener != null) {
                file.getValue().unregisterOnSharedPreferenceChangeListener(listener);
            }
        }
    }

    /**
     * Repeated calls from onResume and onFileAdded never register a second listener for a name
     * that is already in listeners. fileName is final so that the anonymous listener can capture
     * it for its events.
     */
    public final void watchFiles() {
        for (Map.Entry<String, SharedPreferences> file : store.getAllPreferences().entrySet()) {
            final String fileName = file.getKey();
            if (listeners.containsKey(fileName)) {
                continue;
            }
            SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    // A cleared file reports a null key.
                    if (key == null) {
                        // Sends the full list rather than one RemoveValue for each former key.
                        emit(new ContentUpdated(files()));
                    } else if (preferences.contains(key)) {
                        // contains separates a set or changed value from a removal. The value is
                        // read from getAll, so typed sees its boxed class: an int 5 arrives as
                        // Integer and is tagged INTEGER.
                        emit(new UpdateValue(fileName, key, typed(preferences.getAll().get(key))));
                    } else {
                        // A key that is no longer present was removed, so only the file and key
                        // are sent.
                        emit(new RemoveValue(fileName, key));
                    }
                }
            };
            listeners.put(fileName, listener);
            file.getValue().registerOnSharedPreferenceChangeListener(listener);
        }
    }

    @Override
    public void registerRoutes() {
        // Each handler replies through responder.success. An unknown file name makes preferences
        // throw IllegalArgumentException out of handle, and only DeleteFile reports a failure
        // through responder.failure.
        registerHandler(GetFiles.class, new Handler<GetFiles, GetFiles.GetFilesResult>() {
            @Override
            public void handle(int id, GetFiles request, Responder<GetFiles.GetFilesResult> responder) {
                responder.success(new GetFiles.GetFilesResult(files()));
            }
        });
        registerHandler(GetContent.class, new Handler<GetContent, PreferenceFile>() {
            @Override
            public void handle(int id, GetContent request, Responder<PreferenceFile> responder) {
                responder.success(file(request.fileName, preferences(request.fileName)));
            }
        });
        registerHandler(GetValue.class, new Handler<GetValue, GetValue.GetValueResult>() {
            @Override
            public void handle(int id, GetValue request, Responder<GetValue.GetValueResult> responder) {
                // A missing key gives null from getAll, which is answered as a null TypedValue
                // rather than as a failure.
                Object value = preferences(request.fileName).getAll().get(request.key);
                responder.success(new GetValue.GetValueResult(request.fileName, request.key, value == null ? null : typed(value)));
            }
        });
        registerHandler(SetValue.class, new Handler<SetValue, SetValue.SetValueResult>() {
            @Override
            public void handle(int id, SetValue request, Responder<SetValue.SetValueResult> responder) {
                SharedPreferences.Editor editor = preferences(request.fileName).edit();
                put(editor, request.key, request.value);
                // commit writes synchronously before the reply, which echoes the requested
                // TypedValue instead of reading back the stored one.
                editor.commit();
                responder.success(new SetValue.SetValueResult(request.fileName, request.key, request.value));
            }
        });
        registerHandler(DeleteValue.class, new Handler<DeleteValue, DeleteValue.DeleteValueResult>() {
            @Override
            public void handle(int id, DeleteValue request, Responder<DeleteValue.DeleteValueResult> responder) {
                // Removing a key that is not there still commits and replies with success.
                preferences(request.fileName).edit().remove(request.key).commit();
                responder.success(new DeleteValue.DeleteValueResult(request.fileName, request.key));
            }
        });
        registerHandler(CleanFile.class, new Handler<CleanFile, CleanFile.CleanFileResult>() {
            @Override
            public void handle(int id, CleanFile request, Responder<CleanFile.CleanFileResult> responder) {
                // Clearing empties the entries but leaves the file listed, unlike DeleteFile.
                preferences(request.fileName).edit().clear().commit();
                responder.success(new CleanFile.CleanFileResult(request.fileName));
            }
        });
        registerHandler(DeleteFile.class, new Handler<DeleteFile, DeleteFile.DeleteFileResult>() {
            @Override
            public void handle(int id, DeleteFile request, Responder<DeleteFile.DeleteFileResult> responder) {
                // The store's boolean decides between success and a failure that names the file.
                if (store.deletePreferences(request.fileName)) {
                    responder.success(new DeleteFile.DeleteFileResult(request.fileName));
                } else {
                    responder.failure(new IllegalStateException("File " + request.fileName + " was not deleted"));
                }
            }
        });
    }

    /**
     * Only files that the store lists can be read or written.
     */
    public final SharedPreferences preferences(String fileName) {
        // The whole map is fetched on each lookup. A name absent from it throws, so handlers never
        // create a file by name.
        SharedPreferences preferences = store.getAllPreferences().get(fileName);
        if (preferences == null) {
            throw new IllegalArgumentException("No preference file " + fileName);
        }
        return preferences;
    }

    /**
     * The order follows the map that getAllPreferences returns, and each file carries all of its
     * entries.
     */
    public final List<PreferenceFile> files() {
        List<PreferenceFile> files = new ArrayList<>();
        for (Map.Entry<String, SharedPreferences> file : store.getAllPreferences().entrySet()) {
            files.add(file(file.getKey(), file.getValue()));
        }
        return files;
    }

    /**
     * Static, so it needs no store; the entries keep getAll's iteration order.
     */
    public static PreferenceFile file(String fileName, SharedPreferences preferences) {
        List<PreferenceEntry> entries = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            entries.add(new PreferenceEntry(entry.getKey(), typed(entry.getValue())));
        }
        return new PreferenceFile(fileName, entries);
    }

    public static TypedValue typed(Object value) {
        // The checks run in order with STRING as the fallback, so a String and any unmatched class
        // both become STRING. A Set becomes STRING_SET without its elements being checked. For
        // example, 3L is LONG, 3.0f is FLOAT, and null falls through to STRING because instanceof
        // is false for null.
        ValueType type = value instanceof Boolean ? ValueType.BOOLEAN
                : value instanceof Integer ? ValueType.INTEGER
                : value instanceof Long ? ValueType.LONG
                : value instanceof Float ? ValueType.FLOAT
                : value instanceof Set ? ValueType.STRING_SET
                : ValueType.STRING;
        return new TypedValue(value, type);
    }

    /**
     * JSON gives numbers as whatever fits and sets as lists, so the tag decides the stored type.
     */
    @SuppressWarnings("unchecked")
    public static void put(SharedPreferences.Editor editor, String key, TypedValue value) {
        switch (value.type) {
            case BOOLEAN:
                // BOOLEAN needs a real Boolean; any other data throws ClassCastException.
                editor.putBoolean(key, (Boolean) value.data);
                break;
            case INTEGER:
                // Numbers narrow without a range check: a Long 3000000000 tagged INTEGER is stored
                // through intValue as -1294967296, and a Double 0.1 tagged FLOAT is stored as
                // 0.1f.
                editor.putInt(key, ((Number) value.data).intValue());
                break;
            case LONG:
                editor.putLong(key, ((Number) value.data).longValue());
                break;
            case FLOAT:
                editor.putFloat(key, ((Number) value.data).floatValue());
                break;
            case STRING_SET:
                // Copying into a HashSet turns a decoded list into a set, and duplicates collapse,
                // so [a, a, b] is stored as {a, b}.
                editor.putStringSet(key, new HashSet<>((Collection<String>) value.data));
                break;
            default:
                // STRING and any other tag store String.valueOf. Null data is therefore stored as
                // the text null, and a number as its decimal text.
                editor.putString(key, String.valueOf(value.data));
        }
    }
}
