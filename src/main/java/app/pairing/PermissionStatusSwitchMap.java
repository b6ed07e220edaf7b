package app.pairing;

import app.errors.permissions.PermissionChecker;

/**
 * Ordinal lookup used when switching over permission statuses
 */
public final class PermissionStatusSwitchMap {
    /**
     * Sized to every Status; entries not set stay 0 and match no case label.
     */
    public static final int[] $SwitchMap$app$errors$permissions$PermissionChecker$Status = new int[PermissionChecker.Status.values().length];

    static {
        // DENIED, GRANTED and UNKNOWN map to cases 1, 2 and 3.
        $SwitchMap$app$errors$permissions$PermissionChecker$Status[PermissionChecker.Status.DENIED.ordinal()] = 1;
        $SwitchMap$app$errors$permissions$PermissionChecker$Status[PermissionChecker.Status.GRANTED.ordinal()] = 2;
        $SwitchMap$app$errors$permissions$PermissionChecker$Status[PermissionChecker.Status.UNKNOWN.ordinal()] = 3;
    }
}
