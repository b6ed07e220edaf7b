package app.mower;

import app.command.payloads.BatteryInfo;
import app.command.payloads.StatusData;

/**
 * The case numbers that MowerState.MowerStateFactory.resolveState switches on, indexed by ordinal.
 * The cases follow the declaration order of each enum: its first constant is case 1.
 */
final class MowerStateMappings {

    static final int[] LAST_ERROR = inOrder(StatusData.MowerError.values());
    static final int[] LAST_STATUS = inOrder(StatusData.MowerStatus.values());
    static final int[] BATTERY_STATUS = inOrder(BatteryInfo.Status.values());
    /**
     * While it rains, only a mower at home is in its rain delay; 0 elsewhere.
     */
    static final int[] RAIN_DELAY_STATUS = new int[StatusData.MowerStatus.values().length];

    static {
        RAIN_DELAY_STATUS[StatusData.MowerStatus.HOME.ordinal()] = 1;
    }

    private MowerStateMappings() {
    }

    private static int[] inOrder(Enum<?>[] values) {
        int[] cases = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            cases[i] = i + 1;
        }
        return cases;
    }
}
