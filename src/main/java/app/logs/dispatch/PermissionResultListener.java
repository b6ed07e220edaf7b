/*
 * Receives granted results or denied request codes from the dispatcher's broadcaster.
 */
package app.logs.dispatch;

public interface PermissionResultListener {
    void onGranted(PermissionResult result);
    void onDenied(int requestCode);
}
