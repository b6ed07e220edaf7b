package app.settings;

import app.mower.status.alerts.Alert;

/**
 * Ordinal lookup used when switching over alert levels
 */
public final class AlertLevelSwitchMap {
    /**
     * Sized to every Level; unlisted levels keep 0 and so match no case.
     */
    public static final int[] $SwitchMap$app$mower$status$alerts$Alert$Level = new int[Alert.Level.values().length];

    static {
        // NOTICE maps to case 1 and WARNING to case 2.
        $SwitchMap$app$mower$status$alerts$Alert$Level[Alert.Level.NOTICE.ordinal()] = 1;
        $SwitchMap$app$mower$status$alerts$Alert$Level[Alert.Level.WARNING.ordinal()] = 2;
    }
}
