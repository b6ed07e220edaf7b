/*
 * Checks how MowerState.resolveState turns a reported status, an error, a battery status and a
 * maintenance flag into the one state the user sees. It does this once through a decoded STATUS
 * response wrapped in MowerStatus, and otherwise by direct calls. The second test shows an error
 * taking the place of the reported status, the same error giving different states for different
 * statuses, and one error making resolution throw.
 */
package app.mower

import app.command.payloads.BatteryInfo.Status as Battery
import app.command.payloads.ResponseSerializer
import app.command.payloads.STATUS
import app.command.payloads.StatusData.MowerError
import app.command.payloads.StatusData.MowerStatus as Reported
import app.command.payloads.StatusResponse
import app.flow.json
import app.mower.MowerStatus.MowerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** What the user sees of a mower's reported status, error and battery. */
class MowerStatusTest {

    /**
     * Defaults are no error, an OK battery and no maintenance, so each assertion names only what
     * its case changes.
     */
    private fun state(status: Reported, error: MowerError = MowerError.NO_ERROR, battery: Battery = Battery.OK,
                      maintenance: Boolean = false) =
        MowerState.Companion.resolveState(status, error, battery, maintenance)

    @Test
    fun mapsReportedStatusToState() {
        val status = json.decodeFromString(ResponseSerializer, STATUS) as StatusResponse
        assertEquals(MowerState.MOWING, MowerStatus(status, false).state)

        assertEquals(MowerState.MANUAL_STOP, state(Reported.IDLE))
        assertEquals(MowerState.HOME, state(Reported.HOME))
        assertEquals(MowerState.CHARGING, state(Reported.HOME, battery = Battery.CHARGING))
        // With maintenance set, a charging battery at home no longer gives CHARGING but HOME.
        assertEquals(MowerState.HOME, state(Reported.HOME, battery = Battery.CHARGING, maintenance = true))
        assertEquals(MowerState.BATTERY_CHARGE_ERROR, state(Reported.HOME, battery = Battery.ERROR))
        assertEquals(MowerState.STARTING, state(Reported.LEAVE_HOME))
        assertEquals(MowerState.GOING_HOME, state(Reported.SEARCHING_HOME))
        assertEquals(MowerState.UNKNOWN, state(Reported.REMOTE_CONTROL))
        assertEquals(MowerState.GOING_HOME, state(Reported.FOLLOW_WIRE_GOING_HOME))
        assertEquals(MowerState.MOWING_BORDER, state(Reported.FOLLOW_WIRE_BORDER_CUT))
        assertEquals(MowerState.PAUSE, state(Reported.PAUSE))
    }

    @Test
    fun errorsWinOverStatus() {
        assertEquals(MowerState.LIFTED, state(Reported.GRASS_CUTTING, MowerError.LIFTED))
        assertEquals(MowerState.RAIN_DELAY, state(Reported.HOME, MowerError.RAINING))
        // Rain gives RAIN_DELAY only at home; while cutting grass the same error gives
        // MANUAL_STOP.
        assertEquals(MowerState.MANUAL_STOP, state(Reported.GRASS_CUTTING, MowerError.RAINING))
        assertEquals(MowerState.HOME_MISSING, state(Reported.SEARCHING_HOME, MowerError.HOME_SEARCH_TIMEOUT))
        assertEquals(MowerState.WIRE_SIGNAL_OUT_OF_SYNC, state(Reported.HOME, MowerError.WIRE_SIGNAL_OUT_OF_SYNC))
        val lifted = state(Reported.GRASS_CUTTING, MowerError.LIFTED)
        assertTrue(lifted.isError)
        assertEquals(MowerError.LIFTED, lifted.lastError)
        // Only IllegalStateException is caught. If a state is returned, the AssertionError is
        // thrown, and any other exception escapes, so either fails the test.
        try {
            state(Reported.HOME, MowerError.DUMMY_MODEL)
            throw AssertionError("a dummy model's error gave a state")
        } catch (expected: IllegalStateException) {
        }
    }
}
