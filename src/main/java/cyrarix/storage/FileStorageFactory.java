/*
 * Creates a FileStorage per key, using the key as its namespace directory, so each key gets its
 * own directory and background thread.
 */
package cyrarix.storage;

import android.content.Context;

public final class FileStorageFactory implements StorageFactory {
    public final Context context;

    public FileStorageFactory(Context context) {
        this.context = context;
    }

    @Override
    public StorageApi forKey(String key) {
        return new FileStorage(context, key);
    }
}
