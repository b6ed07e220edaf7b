/*
 * Base for watchers that report added or removed preference files to a single optional listener
 * between startWatching and stopWatching.
 */
package sharedprefs.storage;

public abstract class PreferenceObserver {

    public interface Listener {

        void onFileAdded(String fileName);

        void onFileRemoved(String fileName);

    }

    public Listener listener;

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void startWatching();

    public abstract void stopWatching();

}
