/*
 * Assigns dependencies into App: the permission store into cacheComponent and the weed manager
 * into weedManager.
 */
package app.res;

import app.core.permissions.PermissionStore;
import app.errors.WeedManager;

import com.caldetro.landxcape.App;

public final class AppBinder {

    public static void setSession(App app, PermissionStore permissionStore) {
        app.cacheComponent = permissionStore;
    }

    public static void setConnection(App app, WeedManager weedManager) {
        app.weedManager = weedManager;
    }
}
