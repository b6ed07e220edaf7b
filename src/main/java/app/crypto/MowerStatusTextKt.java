/*
 * Maps each mower state to the string resource used to display it. Normal activity states use
 * mower_status strings, while fault states and BATTERY_LOW draw from the mower_error set. UNKNOWN
 * gets the shared common_unknown string, and two states keep a separate unknown-status default.
 */
package app.crypto;

import app.mower.MowerStatus;

import com.caldetro.landxcape.R;

import kotlin.NoWhenBranchMatchedException;

public final class MowerStatusTextKt {

    public static final int statusStringRes(MowerStatus.MowerState mowerState) {
        // This default survives only for TRUNK_OPEN_TIMEOUT and WIRE_SIGNAL_OUT_OF_SYNC, which
        // break without assigning. It differs from the common_unknown string chosen for UNKNOWN
        // itself.
        int resId = R.string.mower_status_unknown;
        // A null state throws NullPointerException here, since switching on an enum reads its
        // ordinal.
        switch (mowerState) {
            case UNKNOWN:
                resId = R.string.common_unknown;
                break;
            case HOME:
                resId = R.string.mower_status_home;
                break;
            case CHARGING:
                resId = R.string.mower_status_charging;
                break;
            case STARTING:
                resId = R.string.mower_status_starting;
                break;
            case GOING_HOME:
                resId = R.string.mower_status_going_home;
                break;
            // Zone states map to area-named strings, this one and ZONE_SEARCH further down.
            case ZONE_TRAINING:
                resId = R.string.mower_status_area_training;
                break;
            case MOWING:
                resId = R.string.mower_status_mowing;
                break;
            case MOWING_BORDER:
                resId = R.string.mower_status_border_cut;
                break;
            case RAIN_DELAY:
                resId = R.string.mower_status_rain_delay;
                break;
            // Low battery is shown with error wording, although it sits among the status cases.
            case BATTERY_LOW:
                resId = R.string.mower_error_battery_low;
                break;
            case PAUSE:
                resId = R.string.mower_status_pause;
                break;
            case MANUAL_STOP:
                resId = R.string.mower_status_manual_stop;
                break;
            case TRAPPED:
                resId = R.string.mower_error_trapped;
                break;
            case LIFTED:
                resId = R.string.mower_error_lifted;
                break;
            case WIRE_MISSING:
                resId = R.string.mower_error_wire_missing;
                break;
            case WIRE_OUTSIDE:
                resId = R.string.mower_error_outside_wire;
                break;
            case WIRE_REVERSED:
                resId = R.string.mower_error_reverse_wire;
                break;
            case BLADE_MOTOR_ERROR:
                resId = R.string.mower_error_blade_motor_fault;
                break;
            case WHEEL_MOTOR_ERROR:
                resId = R.string.mower_error_wheel_motor_fault;
                break;
            case UPSIDE_DOWN:
                resId = R.string.mower_error_upside_down;
                break;
            case BATTERY_TEMPERATURE_OUT_OF_RANGE:
                resId = R.string.mower_error_battery_temperature_out_of_range;
                break;
            case BATTERY_CHARGE_ERROR:
                resId = R.string.mower_error_battery_charge_error;
                break;
            // A missing home station is reported as a home search timeout.
            case HOME_MISSING:
                resId = R.string.mower_error_home_search_timeout;
                break;
            case LOCKED:
                resId = R.string.mower_error_locked;
                break;
            case CLOSE_DOOR_TO_CUT_GRASS:
                resId = R.string.mower_error_close_door_to_cut_grass;
                break;
            case CLOSE_DOOR_TO_GO_HOME:
                resId = R.string.mower_error_close_door_to_go_home;
                break;
            case ZONE_SEARCH:
                resId = R.string.mower_status_area_search;
                break;
            // Both labels fall through to the break, keeping the mower_status_unknown default.
            case TRUNK_OPEN_TIMEOUT:
            case WIRE_SIGNAL_OUT_OF_SYNC:
                break;
            // Reached only by an enum constant not listed above. It throws
            // NoWhenBranchMatchedException instead of returning a default.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return resId;
    }
}
