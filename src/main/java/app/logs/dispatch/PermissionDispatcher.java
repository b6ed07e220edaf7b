/*
 * Routes the outcome of a permission request to every registered listener through one shared
 * dispatcher instance. dispatchResult looks only at the first grant result. If it is granted,
 * listeners get onGranted with a PermissionResult. Anything else, including an empty results
 * array, gives onDenied with just the request code. The broadcaster fans each call out over a
 * copy-on-write set, so listeners can be added or removed during a broadcast, and a listener added
 * twice is called once.
 */
package app.logs.dispatch;

import android.content.pm.PackageManager;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public class PermissionDispatcher {

    public final Broadcaster broadcaster = new Broadcaster();

    public static PermissionDispatcher getInstance() {
        return Holder.getInstance();
    }

    public void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            broadcaster.onGranted(new PermissionResult(permissions, requestCode));
        } else {
            broadcaster.onDenied(requestCode);
        }
    }

    public static final class Holder {
        public static final PermissionDispatcher instance = new PermissionDispatcher();

        public static PermissionDispatcher getInstance() {
            return instance;
        }
    }

    public static final class Broadcaster implements PermissionResultListener {

        public final Collection<PermissionResultListener> listeners = new CopyOnWriteArraySet<>();

        @Override
        public void onGranted(PermissionResult result) {
            for (PermissionResultListener listener: listeners) {
                listener.onGranted(result);
            }
        }

        @Override
        public void onDenied(int requestCode) {
            for (PermissionResultListener listener: listeners) {
                listener.onDenied(requestCode);
            }
        }
    }
}
