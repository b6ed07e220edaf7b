/*
 * Maps each permission state's ordinal to a fixed case number (DENIED 1, GRANTED 2, UNKNOWN 3) for
 * switch statements over that enum.
 */
package app.pairing;

import app.core.permissions.PermissionStore;

/**
 * Ordinal lookup used when switching over permission statuses
 */
public final class PermissionStatusSwitchMap {
    /**
     * Sized by the enum's constant count; any constant not set below keeps case 0.
     */
    public static final int[] $SwitchMap$app$core$permissions$PermissionStore$PermissionState = new int[PermissionStore.PermissionState.values().length];

    static {
        $SwitchMap$app$core$permissions$PermissionStore$PermissionState[PermissionStore.PermissionState.DENIED.ordinal()] = 1;
        $SwitchMap$app$core$permissions$PermissionStore$PermissionState[PermissionStore.PermissionState.GRANTED.ordinal()] = 2;
        $SwitchMap$app$core$permissions$PermissionStore$PermissionState[PermissionStore.PermissionState.UNKNOWN.ordinal()] = 3;
    }
}
