/*
 * Wraps one status snapshot of a mower and derives values from it: firmware, link quality, a
 * battery with its recharge counter, a blade counter, recharge and cycle counts, and the rain
 * sensor state. The derived objects are built lazily on first access, from the snapshot and from
 * the reset values stored on the mower. The client context arrives through onChange. It must be
 * set before the battery or blade value is first read, because those initializers call getContext,
 * which throws while the context is unset.
 */
package app.mower;

import app.cache.ChangeListener;
import app.command.payloads.BatteryInfo;
import app.command.payloads.ModulesData;
import app.command.payloads.StatusData;
import app.command.payloads.StatusResponse;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.joda.time.Duration;
import org.joda.time.Instant;

public final class MowerStatus2
  implements ChangeListener
{
  /**
   * Each delegate runs its initializer at most once, on the first getValue. Reset values read from
   * the mower are therefore fixed at the time of that first access.
   */
  public final Lazy battery$delegate;
  public final Lazy blade$delegate;
  /**
   * Unset until onChange is called; it is read only through getContext.
   */
  public MowerClient context;
  public final Lazy cycleCount$delegate;
  public final Mower mower;
  public final Lazy rainSensor$delegate;
  public final Lazy rechargeCount$delegate;
  public final StatusResponse snapshot;

  /**
   * Only the lazy delegates are created here. Nothing is read from the snapshot until a value is
   * first requested.
   */
  public MowerStatus2(final Mower mower, final StatusResponse snapshot)
  {
    Intrinsics.checkNotNullParameter(mower, "mower");
    Intrinsics.checkNotNullParameter(snapshot, "value");
    this.mower = mower;
    this.snapshot = snapshot;
    this.battery$delegate = LazyKt.lazy(new BatteryInitializer());
    this.blade$delegate = LazyKt.lazy(new BladeCounterInitializer());
    this.rechargeCount$delegate = LazyKt.lazy(new RechargeCountInitializer());
    this.cycleCount$delegate = LazyKt.lazy(new CycleCountInitializer());
    this.rainSensor$delegate = LazyKt.lazy(new RainSensorInitializer());
  }

  /**
   * Static accessors let the inner initializer classes reach the mower and snapshot of the
   * enclosing instance.
   */
  public static final Mower getMower(final MowerStatus2 status)
  {
    return status.mower;
  }

  public static final StatusResponse getSnapshot(final MowerStatus2 status)
  {
    return status.snapshot;
  }

  public final Firmware getFirmware()
  {
    // A new Firmware is built from the version and build number on every call, and nothing is
    // cached.
    return Firmware.Companion.create(snapshot.getData().getFirmwareVersion(), snapshot.getData().getFirmwareBuildNumber());
  }

  /**
   * For WIFI, Bluetooth LE or an unknown (null) connectivity, the result is the status's signal strength.
   * Cellular and radio link use their module data when it is present and fall back to the signal strength
   * otherwise.
   */
  public final int getLinkQuality() {
        StatusData.MowerConnectivity it = this.snapshot.getData().getConnectivity();
        if (it != null) {
            switch (it) {
                case WIFI:
                case BLUETOOTH_LOW_ENERGY:
                    break;
                case CELLULAR:
                case CELLULAR_STANDALONE: {
                    // A cellular link with no module or no signal entry uses the signal strength instead.
                    ModulesData.Cellular modules = this.snapshot.getData().getModules().getCellular();
                    if (modules != null) {
                        ModulesData.Cellular.Network level = modules.getNetwork();
                        if (level != null) {
                            return level.getReceivedSignalStrength();
                        }
                    }
                    return this.snapshot.getData().getSignalStrength();
                }
                case RADIO_LINK:
                    if (this.snapshot.getData().getModules().getRadioLink() == null) {
                        return this.snapshot.getData().getSignalStrength();
                    } else {
                        // Reports the weaker of the two radio link ends. For example, node -70 and
                        // gateway -85 give -85.
                        return Math.min(this.snapshot.getData().getModules().getRadioLink().getNodeRssi(), this.snapshot.getData().getModules().getRadioLink().getGatewayRssi());
                    }
                default:
                    // Reached only for a connectivity value that this switch does not list.
                    throw new NoWhenBranchMatchedException();
            }
        }
        // Null connectivity ends here, as do WIFI and Bluetooth LE, which break out of the switch.
        return this.snapshot.getData().getSignalStrength();
    }

  @Override
  public void onChange(MowerClient context) {
        // The check rejects null, so the context can only go from unset to a non-null client.
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

  public MowerClient getContext()
  {
    MowerClient m = this.context;
    // Throws UninitializedPropertyAccessException if onChange has not yet been called.
    if (m == null) { Intrinsics.throwUninitializedPropertyAccessException("weed"); }
    return m;
  }

  public final Battery getBattery() {
    // The first call runs BatteryInitializer, which needs the context to be set. Later calls
    // return the same Battery.
    return (Battery) this.battery$delegate.getValue();
  }

  public static final class Battery
  {
    public final double temperature;
    public final double voltage;
    public final int charge;
    public final boolean charging;
    /**
     * Counts recharges since the last stored reset and is built by BatteryInitializer.
     */
    public final Counter<Integer> numberOfRecharges;

    public Battery(final double temperature, final double voltage, final int charge, final boolean charging, final Counter<Integer> numberOfRecharges) {
        Intrinsics.checkNotNullParameter(numberOfRecharges, "numberOfRecharges");
        this.temperature = temperature;
        this.voltage = voltage;
        this.charge = charge;
        this.charging = charging;
        this.numberOfRecharges = numberOfRecharges;
    }

      public final int getCharge() {
      return this.charge;
  }

    @Override
    public boolean equals(Object o) {
      if (this == o)
          return true;

      if (!(o instanceof Battery))
          return false;

      Battery battery = (Battery) o;
      if (Double.compare(this.temperature, battery.temperature) == 0
              && Double.compare(this.voltage, battery.voltage) == 0
              && this.charge == battery.charge
              && this.charging == battery.charging
              && Intrinsics.areEqual(this.numberOfRecharges, battery.numberOfRecharges)) {
          return true;
      }
      return false;
  }

    @Override
    public int hashCode() {
      // Combines the same five fields as equals using the factor 31, so equal batteries hash
      // alike. Double.hashCode agrees with the Double.compare check in equals.
      int result = Double.hashCode(this.temperature);
      result = result * 31 + Double.hashCode(this.voltage);
      result = result * 31 + this.charge;
      result = result * 31;
      // The charging flag adds 1 when true and 0 when false.
      boolean charging = this.charging;
      int hashCode = 1;
      if (!charging) {
          hashCode = charging ? 1 : 0;
      }
      result += hashCode;
      result = result * 31;
      Counter<Integer> counter = this.numberOfRecharges;
      result += counter != null ? counter.hashCode() : 0;
      return result;
  }

    @Override
    public String toString() {
      return "Battery(temperature=" + this.temperature
              + ", voltage=" + this.voltage
              + ", charge=" + this.charge
              + ", charging=" + this.charging
              + ", numberOfRecharges=" + this.numberOfRecharges + ")";
  }
  }



  public static final class RainSensor
  {
      public final Instant endsAt;
      public final boolean wet;

    public RainSensor(final boolean wet, final Instant endsAt) {
        this.wet = wet;
        this.endsAt = endsAt;
    }

    // The end time is only known while the sensor reports wet with a positive delay.
    public RainSensor(final app.command.payloads.RainSensor value, final Instant receivedAt) {
        // Wetness is decided by comparing the raw status with the WET constant's value. For
        // example, a wet status with timer 30 received at instant t gives endsAt of t plus 30
        // minutes. A timer of 0 or a dry status gives null.
        this(value.getStatus() == app.command.payloads.RainSensor.Status.WET.getValue(),
                value.getStatus() == app.command.payloads.RainSensor.Status.WET.getValue() && value.getTimer() > 0 ? receivedAt.plus(Duration.standardMinutes(value.getTimer())) : null);
    }

      @Override
      public boolean equals(Object o) {
      if (this == o)
          return true;

      if (!(o instanceof RainSensor))
          return false;

      RainSensor rainSensor = (RainSensor) o;
      if (this.wet == rainSensor.wet && Intrinsics.areEqual(this.endsAt, rainSensor.endsAt)) {
          return true;
      }
      return false;
  }

      @Override
      public int hashCode() {
      boolean wet = this.wet;
      int hashCode = 1;
      if (!wet) {
          hashCode = wet ? 1 : 0;
      }
      // wet contributes 1 or 0, multiplied by 31 before the end time's hash is added. A null
      // endsAt adds 0.
      int result = hashCode * 31;
      Instant instant = this.endsAt;
      result += instant != null ? instant.hashCode() : 0;
      return result;
  }

      @Override
      public String toString() {
      return "RainSensor(wet=" + this.wet + ", endsAt=" + this.endsAt + ")";
  }
  }
  /**
   * Builds the blade work counter when the blade delegate is first read.
   */
  private final class BladeCounterInitializer
    extends Lambda<Counter<Integer>>
    implements Function0<Counter<Integer>>
  {
    BladeCounterInitializer()
    {
      super(0);
    }

    @Override
    public final Counter<Integer> invoke()
    {
        // total and count both come from the blade counter of the statistics. One is boxed for the counter, the other is used
        // in the subtraction.
        final Integer total = MowerStatus2.getSnapshot(MowerStatus2.this).getData().getStatistics().getBlade();
        final int count = MowerStatus2.getSnapshot(MowerStatus2.this).getData().getStatistics().getBlade();
        Integer previous = MowerStatus2.getMower(MowerStatus2.this).getValue().getBladeWorkTimeReset();
        // Work time since the last reset. With a blade total of 500 and a stored reset of 320, the
        // counter starts at 180. A missing reset counts as 0.
        int n = count - (previous == null ? 0 : previous.intValue());
        final Instant instant = MowerStatus2.getMower(MowerStatus2.this).getValue().getBladeWorkTimeResetAt();
        Mower mower = MowerStatus2.getMower(MowerStatus2.this);
        Counter<Integer> counter = new Counter<>(n, total, true, instant, mower, "blade");
        // The counter receives the context at once, so the context must already be set or
        // getContext throws.
        counter.onChange(MowerStatus2.this.getContext());
        return counter;
    }
  }

  private final class CycleCountInitializer
    extends Lambda<Counter<Integer>>
    implements Function0<Counter<Integer>>
  {
    CycleCountInitializer()
    {
      super(0);
    }

    /**
     * Uses the raw recharge total from the battery data, with no reset adjustment.
     */
    @Override
    public final Counter<Integer> invoke() {
      // total, resettable, resetAt and identifier are left at null, false, null and null
      Counter<Integer> counter = new Counter<>(Integer.valueOf(MowerStatus2.getSnapshot(MowerStatus2.this).getData().getBattery().getNumberOfRecharges()), null, false, null, MowerStatus2.getMower(MowerStatus2.this), null);
        return counter;
    }
  }

  private final class BatteryInitializer
    extends Lambda<Battery>
    implements Function0<Battery>
  {
    BatteryInitializer()
    {
      super(0);
    }

    @Override
    public final Battery invoke()
    {
        // All battery readings come from the same snapshot, so they describe a single report.
        double temperature = MowerStatus2.getSnapshot(MowerStatus2.this).getData().getBattery().getTemperature();
        double voltage = MowerStatus2.getSnapshot(MowerStatus2.this).getData().getBattery().getVoltage();
        int charge = MowerStatus2.getSnapshot(MowerStatus2.this).getData().getBattery().getCharge();
        // Only the CHARGING status counts as charging. Any other status, including null, gives
        // false.
        boolean charging = MowerStatus2.getSnapshot(MowerStatus2.this).getData().getBattery().getStatus() == BatteryInfo.Status.CHARGING;
        Integer total = MowerStatus2.getSnapshot(MowerStatus2.this).getData().getBattery().getNumberOfRecharges();
        int numberOfRecharges = MowerStatus2.getSnapshot(MowerStatus2.this).getData().getBattery().getNumberOfRecharges();
        Integer previous = MowerStatus2.getMower(MowerStatus2.this).getValue().getBatteryChargeCyclesReset();
        // Recharges since the last reset. For example, 120 total with a stored reset of 100 gives
        // 20. A missing reset counts as 0.
        int current = numberOfRecharges - (previous == null ? 0 : previous.intValue());
        Instant current2 = MowerStatus2.getMower(MowerStatus2.this).getValue().getBatteryChargeCyclesResetAt();
        Mower mower = MowerStatus2.getMower(MowerStatus2.this);

        Counter<Integer> counter = new Counter<>(current, total, true, current2, mower, "battery");
        // Like the blade counter, this needs the context to be set already.
        counter.onChange(MowerStatus2.this.getContext());
        return new Battery(temperature, voltage, charge, charging, counter);
    }
  }

  private final class RechargeCountInitializer
    extends Lambda<Counter<Integer>>
    implements Function0<Counter<Integer>>
  {
    RechargeCountInitializer()
    {
      super(0);
    }

    /**
     * Reads the same raw recharge total as the cycle count, with no reset adjustment.
     */
    @Override
    public final Counter<Integer> invoke() {
      // total, resettable, resetAt and identifier are left at null, false, null and null
      Counter<Integer> counter = new Counter<>(Integer.valueOf(MowerStatus2.getSnapshot(MowerStatus2.this).getData().getBattery().getNumberOfRecharges()), null, false, null, MowerStatus2.getMower(MowerStatus2.this), null);
      return counter;
    }
  }

  private final class RainSensorInitializer
    extends Lambda<RainSensor>
    implements Function0<RainSensor>
  {
      RainSensorInitializer()
      {
        super(0);
      }

      @Override
      public final RainSensor invoke() {
          RainSensor res = null;
          // If the snapshot has no rain sensor data, the lazy value is null.
          if (MowerStatus2.getSnapshot(MowerStatus2.this).getData().getRainSensor() != null) {
              Instant receivedAt;
              // snapshot.getTime() is used as the reception time. When it is null, the time from
              // snapshot.parseReceivedAt(mower) is used instead.
              res = new RainSensor(MowerStatus2.getSnapshot(MowerStatus2.this).getData().getRainSensor(), (receivedAt = MowerStatus2.getSnapshot(MowerStatus2.this).getTime()) != null ? receivedAt : MowerStatus2.getSnapshot(MowerStatus2.this).parseReceivedAt(MowerStatus2.getMower(MowerStatus2.this)));
          }
          return res;
      }
  }
}
