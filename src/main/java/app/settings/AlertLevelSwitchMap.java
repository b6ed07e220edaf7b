/*
 * Maps notification level ordinals to switch case numbers, NOTICE to 1 and WARNING to 2; other
 * levels stay 0.
 */
package app.settings;

import api.mowers.Mower.PushNotificationsLevel;

/**
 * Ordinal lookup used when switching over alert levels
 */
public final class AlertLevelSwitchMap {
    /**
     * Sized by the enum's constant count.
     */
    public static final int[] $SwitchMap$api$mowers$Mower$PushNotificationsLevel = new int[PushNotificationsLevel.values().length];

    static {
        $SwitchMap$api$mowers$Mower$PushNotificationsLevel[PushNotificationsLevel.NOTICE.ordinal()] = 1;
        $SwitchMap$api$mowers$Mower$PushNotificationsLevel[PushNotificationsLevel.WARNING.ordinal()] = 2;
    }
}
