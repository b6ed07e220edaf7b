/*
 * Fluent contract for asking one runtime permission: register grant and denial callbacks, then
 * call request.
 */
package app.permission.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface PermissionRequest2 {
    void request(String permission);

    PermissionRequest2 onDenied(Function0<Unit> callback);

    PermissionRequest2 onGranted(Function0<Unit> callback);
}
