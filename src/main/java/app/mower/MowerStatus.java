/*
 * Wraps one status response and derives from it on demand the mower's high-level state, a session
 * object and a device object, each built by a lazy initializer on first access and reused
 * afterwards. MowerStateFactory.resolveState turns the reported status, error, battery status and
 * maintenance flag into a MowerState through nested switches and records the inputs on the
 * returned constant. The client, set by onChange, and the mower, set by setMower, must be present
 * before getInfo, getDevice, isRainDelayDry or the getTime fallback run, because their getters
 * throw while unset. Equality and hashing depend only on the wrapped response.
 */
package app.mower;

import app.cache.Cacheable;
import app.cache.ChangeListener;
import app.command.payloads.BatteryInfo;
import app.command.payloads.RainSensor;
import app.command.payloads.StatusData;
import app.command.payloads.StatusResponse;
import app.flow.EnumSerializer;
import app.flow.Labeled;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.joda.time.Instant;

import kotlinx.serialization.Serializable;

public final class MowerStatus extends Cacheable implements ChangeListener {

    /**
     * The raw response every derived value is computed from; it is the only field equals and
     * hashCode use.
     */
    public final StatusResponse status;
    public final Lazy<MowerState> state$delegate;
    /**
     * Session and device capture the client and mower present at first access, so later onChange
     * or setMower calls do not reach an already built value.
     */
    public final Lazy<MowerSession> info$delegate;
    public final Lazy<MowerStatus2> device$delegate;
    /**
     * Set through onChange; getWeed throws an uninitialized-property exception while it is still
     * null.
     */
    public MowerClient weed;
    /**
     * Set through setMower; getMower, isRainDelayDry and the getTime fallback throw while it is
     * still null.
     */
    public Mower mower;

    @Serializable(with = MowerState.MowerStateSerializer.class)
    public enum MowerState implements Labeled {
        UNKNOWN("unknown", false),
        HOME("home", false),
        CHARGING("charging", false),
        STARTING("starting", false),
        GOING_HOME("going_home", false),
        ZONE_TRAINING("zone_training", false),
        ZONE_SEARCH("zone_search", false),
        MOWING("mowing", false),
        MOWING_BORDER("mowing_border", false),
        RAIN_DELAY("rain_delay", true),
        BATTERY_LOW("battery_low", true),
        PAUSE("pause", false),
        MANUAL_STOP("manual_stop", true),
        TRAPPED("trapped", true),
        LIFTED("lifted", true),
        WIRE_MISSING("wire_missing", true),
        WIRE_OUTSIDE("wire_outside", true),
        WIRE_REVERSED("wire_reversed", true),
        CLOSE_DOOR_TO_CUT_GRASS("close_door_to_cut_grass", true),
        CLOSE_DOOR_TO_GO_HOME("close_door_to_go_home", true),
        BLADE_MOTOR_ERROR("blade_motor_error", true),
        WHEEL_MOTOR_ERROR("wheel_motor_error", true),
        UPSIDE_DOWN("upside_down", true),
        /**
         * The label is shorter than the constant name, so serialized data carries
         * battery_temperature.
         */
        BATTERY_TEMPERATURE_OUT_OF_RANGE("battery_temperature", true),
        BATTERY_CHARGE_ERROR("battery_charge_error", true),
        HOME_MISSING("home_missing", true),
        LOCKED("locked", true),
        TRUNK_OPEN_TIMEOUT("trunk_open_timeout", true),
        WIRE_SIGNAL_OUT_OF_SYNC("wire_signal_out_of_sync", true);


        /**
         * Static holder of the factory, so callers reach resolveState as MowerState.Companion.
         */
        public static final MowerStateFactory Companion = new MowerStateFactory();
        public final String label;
        public final boolean error;

        /**
         * These live on the enum constant, a single shared instance, so each resolveState call
         * that returns this constant overwrites them for every MowerStatus holding it.
         */
        public StatusData.MowerError lastError;
        public StatusData.MowerStatus lastStatus;


        @Override
        public String label() {
            return label;
        }

        MowerState(String label, boolean error) {
            this.label = label;
            this.error = error;
        }

        public final boolean isError() {
            return error;
        }

        /**
         * Throws an uninitialized-property exception naming originalError until resolveState has
         * returned this constant at least once.
         */
        public final StatusData.MowerError getLastError() {
            StatusData.MowerError mowerError = lastError;
            if (mowerError != null) {
                return mowerError;
            }
            Intrinsics.throwUninitializedPropertyAccessException("originalError");
            throw null;
        }

        public final void setLastError(StatusData.MowerError setter) {
            lastError = setter;
        }

        public final void setLastStatus(StatusData.MowerStatus setter) {
            lastStatus = setter;
        }

        public static final class MowerStateSerializer extends EnumSerializer<MowerState> {
            protected MowerStateSerializer() {
                super(null, null, null, null);
            }
        }

        public static final class MowerStateFactory {
            /**
             * @param lastStatus    last reported status
             * @param lastError     last reported error
             * @param batteryStatus battery status
             * @param maintenance   is in maintenance mode
             * @throws IllegalStateException if the last error maps to the dummy state
             * @return always a valid {@link MowerState}
             */
            public final MowerState resolveState(StatusData.MowerStatus lastStatus, StatusData.MowerError lastError, BatteryInfo.Status batteryStatus, boolean maintenance) {
                // lastError is dereferenced first, so a null error always throws
                // NullPointerException; lastStatus is read only in error cases 1 and 6, and
                // batteryStatus only in status case 2, so nulls there fail only on those paths.
                MowerState state;
                // the mapping tables translate enum ordinals into the case numbers below
                switch (MowerStateMappings.LAST_ERROR[lastError.ordinal()]) {
                    // Error case 1 hands the decision to the status table; every other error case
                    // maps straight to a state or throws, except case 6, which also checks the
                    // status.
                    case 1:
                        switch (MowerStateMappings.LAST_STATUS[lastStatus.ordinal()]) {
                            case 3:
                                state = MowerState.STARTING;
                                break;
                            case 4:
                                state = MowerState.STARTING;
                                break;
                            case 5:
                                state = MowerState.GOING_HOME;
                                break;
                            case 6:
                                state = MowerState.GOING_HOME;
                                break;
                            case 7:
                                state = MowerState.GOING_HOME;
                                break;
                            case 8:
                                state = MowerState.MOWING;
                                break;
                            case 9:
                                state = MowerState.MOWING;
                                break;
                            case 10:
                                state = MowerState.MOWING;
                                break;
                            case 11:
                                state = MowerState.MOWING;
                                break;
                            case 12:
                                state = MowerState.UNKNOWN;
                                break;
                            case 13:
                                state = MowerState.UNKNOWN;
                                break;
                            case 14:
                                state = MowerState.MOWING;
                                break;
                            case 1:
                                state = MowerState.MANUAL_STOP;
                                break;
                            // Status case 2 depends on the battery: battery case 1 gives HOME,
                            // case 2 gives HOME when maintenance is true and CHARGING otherwise,
                            // and case 3 gives BATTERY_CHARGE_ERROR.
                            case 2:
                                switch (MowerStateMappings.BATTERY_STATUS[batteryStatus.ordinal()]) {
                                    case 1:
                                        state = MowerState.HOME;
                                        break;
                                    case 2:
                                        if (maintenance) {
                                            state = MowerState.HOME;
                                            break;
                                        } else {
                                            state = MowerState.CHARGING;
                                            break;
                                        }
                                    case 3:
                                        state = MowerState.BATTERY_CHARGE_ERROR;
                                        break;
                                    default:
                                        throw new NoWhenBranchMatchedException();
                                }
                                break;
                            case 15:
                                state = MowerState.GOING_HOME;
                                break;
                            case 16:
                                state = MowerState.ZONE_TRAINING;
                                break;
                            case 17:
                                state = MowerState.MOWING_BORDER;
                                break;
                            case 18:
                                state = MowerState.ZONE_SEARCH;
                                break;
                            case 19:
                                state = MowerState.PAUSE;
                                break;
                            // A table value with no case here throws NoWhenBranchMatchedException,
                            // so each new status value needs a matching case.
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        break;
                    case 2:
                        state = MowerState.TRAPPED;
                        break;
                    case 3:
                        state = MowerState.LIFTED;
                        break;
                    case 4:
                        state = MowerState.WIRE_MISSING;
                        break;
                    case 5:
                        state = MowerState.WIRE_OUTSIDE;
                        break;
                    case 6:
                        // Only rain-delay table value 1 yields RAIN_DELAY; unlike the other
                        // switches, any other value falls back to MANUAL_STOP instead of throwing.
                        switch (MowerStateMappings.RAIN_DELAY_STATUS[lastStatus.ordinal()]) {
                            case 1:
                                state = MowerState.RAIN_DELAY;
                                break;
                            default:
                                state = MowerState.MANUAL_STOP;
                                break;
                        }
                        break;
                    case 7:
                        state = MowerState.CLOSE_DOOR_TO_CUT_GRASS;
                        break;
                    case 8:
                        state = MowerState.CLOSE_DOOR_TO_GO_HOME;
                        break;
                    case 9:
                        state = MowerState.BLADE_MOTOR_ERROR;
                        break;
                    case 10:
                        state = MowerState.WHEEL_MOTOR_ERROR;
                        break;
                    case 11:
                        state = MowerState.TRAPPED;
                        break;
                    case 12:
                        state = MowerState.UPSIDE_DOWN;
                        break;
                    case 13:
                        state = MowerState.BATTERY_LOW;
                        break;
                    case 14:
                        state = MowerState.WIRE_REVERSED;
                        break;
                    case 15:
                        state = MowerState.BATTERY_CHARGE_ERROR;
                        break;
                    case 16:
                        state = MowerState.HOME_MISSING;
                        break;
                    case 17:
                        state = MowerState.LOCKED;
                        break;
                    case 18:
                        state = MowerState.BATTERY_TEMPERATURE_OUT_OF_RANGE;
                        break;
                    case 19:
                        // This error case has no state and aborts resolution; because getState
                        // resolves lazily, the exception first appears at the first getState call.
                        throw new IllegalStateException("Dummy state");
                    case 20:
                        state = MowerState.TRUNK_OPEN_TIMEOUT;
                        break;
                    case 21:
                        state = MowerState.WIRE_SIGNAL_OUT_OF_SYNC;
                        break;
                    // An error table value with no case throws NoWhenBranchMatchedException, so
                    // each new error value needs a matching case.
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // Records the inputs on the returned constant for getLastError; for example,
                // CHARGING with any error other than NO_ERROR later makes isAvailable depend on
                // isRainDelayDry alone.
                state.setLastStatus(lastStatus);
                state.setLastError(lastError);
                return state;
            }

            public MowerStateFactory() {
            }
        }
    }

    /**
     * cached is handed to Cacheable; the three Lazy values are only created here, so no state
     * resolution or object building happens until a getter is first called.
     */
    public MowerStatus(StatusResponse value, boolean cached) {
        super(cached);

        this.status = value;
        this.state$delegate = LazyKt.lazy(new MowerStatus.StateInitializer());
        this.info$delegate = LazyKt.lazy(new MowerStatus.InfoInitializer());
        this.device$delegate = LazyKt.lazy(new MowerStatus.DeviceInitializer());
    }

    /**
     * Stores the client that the session and device initializers pass on.
     */
    @Override
    public void onChange(MowerClient weed) {
        this.weed = weed;
    }

    public MowerClient getWeed() {
        MowerClient weed = this.weed;
        if (weed != null) {
            return weed;
        }
        Intrinsics.throwUninitializedPropertyAccessException("weed");
        throw null;
    }

    public final StatusResponse getStatus() {
        return status;
    }

    public final Mower getMower() {
        Mower mower = this.mower;
        if (mower != null) {
            return mower;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mower");
        throw null;
    }

    /**
     * && binds tighter than ||, so this is HOME, or CHARGING whose lastError is NO_ERROR, or
     * PAUSE, or a dry rain delay; through short-circuiting, isRainDelayDry, which needs the mower,
     * runs only when the first three are false.
     */
    public final boolean isAvailable() {
        return getState() == MowerState.HOME || getState() == MowerState.CHARGING && getState().getLastError() == StatusData.MowerError.NO_ERROR || getState() == MowerState.PAUSE ||  isRainDelayDry();
    }

    /**
     * True only when the mower supports RAIN_DELAY_START, the state is RAIN_DELAY or CHARGING, and
     * the response has a rain sensor whose status equals DRY's value; a missing sensor gives
     * false.
     */
    public final boolean isRainDelayDry() {
        // The mower is checked before anything else, so an unset mower throws even for states that
        // would otherwise return false.
        Mower mower = this.mower;
        if (mower == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mower");
            throw null;
        }
        if (mower.supportsCapability(FeatureRule.RAIN_DELAY_START) &&
                (getState() == MowerState.RAIN_DELAY || getState() == MowerState.CHARGING)) {
            RainSensor rainSensor = status.getData().getRainSensor();
            if (rainSensor != null) {
                if (rainSensor.getStatus() == RainSensor.Status.DRY.getValue()) {
                    return true;
                }
            }
        }
        return false;
    }


    public final boolean isMowing() {
        MowerStatus.MowerState state = getState();
        return state == MowerStatus.MowerState.MOWING;
    }

    public final boolean isMowingOrPaused() {
        MowerStatus.MowerState state = getState();
        return state == MowerStatus.MowerState.MOWING || state == MowerStatus.MowerState.PAUSE;
    }

    public final void setMower(Mower mower) {
        this.mower = mower;
    }

    /**
     * Shows only the response and the cached flag; mower and client are left out.
     */
    @Override
    public String toString() {
        return "MowerStatus(value=" + status + ",cached=" + super.isCached() + ")";
    }

    /**
     * Reads status, last error, battery status and maintenance-charge flag from the response
     * alone, so getState works before the client or mower is set.
     */
    private final class StateInitializer extends Lambda<MowerState> implements Function0<MowerState> {
        StateInitializer() {
            super(0);
        }

        @Override
        public final MowerState invoke() {
            return MowerState.Companion.resolveState(getStatus().getData().getLastStatus(), getStatus().getData().getLastError(), getStatus().getData().getBattery().getStatus(), getStatus().getData().getBattery().isMaintenanceCharge());
        }
    }

    /**
     * Builds the session from the client, mower and response as they are at first access, throwing
     * if the client or mower is unset then.
     */
    private final class InfoInitializer extends Lambda<MowerSession> implements Function0<MowerSession> {
        InfoInitializer() {
            super(0);
        }

        @Override
        public final MowerSession invoke() {
            return new MowerSession(getWeed(), getMower(), getStatus());
        }
    }

    /**
     * Like the session, but also passes the client to the new object through onChange, so both
     * client and mower must be set before getDevice is first called.
     */
    private final class DeviceInitializer extends Lambda<MowerStatus2> implements Function0<MowerStatus2> {
        DeviceInitializer() {
            super(0);
        }

        @Override
        public final MowerStatus2 invoke() {
            MowerStatus2 obj = new MowerStatus2(getMower(), getStatus());
            obj.onChange(getWeed());
            return obj;
        }
    }


    /**
     * Prefers the response's own time; only when that is null does it parse the received-at value
     * with the mower, which must then be set.
     */
    public Instant getTime() {
        Instant instant = this.status.getTime();
        if (instant == null) {
            StatusResponse statusResponse = this.status;
            Mower mower = this.mower;
            if (mower == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mower");
                throw null;
            }
            instant = statusResponse.parseReceivedAt(mower);
        }
        return instant;
    }

    /**
     * Hash and equality follow only the wrapped response, so wrappers that differ in cached flag,
     * mower or client still compare equal.
     */
    @Override
    public int hashCode()  {
        return this.status.hashCode();
    }

    @Override
    public boolean equals(Object obj)  {
        if (obj instanceof MowerStatus) {
            return Intrinsics.areEqual(this.status, ((MowerStatus) obj).status);
        }
        return false;
    }

    /**
     * Resolved on the first call and returned unchanged afterwards, though that constant's
     * lastStatus and lastError may since have been overwritten by other resolutions.
     */
    public final MowerState getState() {
        Lazy<MowerState> delegate = this.state$delegate;
        return (MowerState) delegate.getValue();
    }

    public final MowerSession getInfo() {
        Lazy<MowerSession> delegate = this.info$delegate;
        return (MowerSession) delegate.getValue();
    }

    public final MowerStatus2 getDevice() {
        Lazy<MowerStatus2> delegate = this.device$delegate;
        return (MowerStatus2) delegate.getValue();
    }


}
