/*
 * Carries the request code of a granted permission request to listeners.
 */
package app.logs.dispatch;

public class PermissionResult {
    public final int requestCode;

    public PermissionResult(String[] permissions, int requestCode) {
        this.requestCode = requestCode;
    }
}
