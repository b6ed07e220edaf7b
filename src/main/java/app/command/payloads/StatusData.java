/*
 * Holds one mower status report and converts it to and from kotlinx.serialization formats under
 * short element names such as "mac", "fw" and "bt". Decoding runs through
 * StatusDataSerializer.deserialize, which gathers elements into locals plus a seen bitmask and
 * passes them to the bitmask constructor; that constructor throws MissingFieldException for absent
 * required elements and fills defaults for absent optional ones. Encoding runs through serialize
 * into the static write, which leaves out optional elements that hold their default unless the
 * encoder asks for defaults. The three nested enums map wire codes: MowerError and MowerStatus by
 * integer code, MowerConnectivity by string label. Element n in the descriptor, bit n in every
 * mask, and slot n in childSerializers, write and deserialize must all refer to the same property.
 */
package app.command.payloads;

import app.cache.BoolIntSerializer;
import app.flow.BaseEnumSerializer;
import app.flow.EnumSerializer;
import app.flow.Indexed;
import app.flow.Labeled;
import app.flow.SerializationKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Instances are immutable: copy builds a new object, and equals, hashCode and toString cover all
 * fourteen fields in declaration order.
 */
@Serializable
public final class StatusData {

  /**
   * Companion declares only constructors, so this field carries no behaviour of its own.
   */
  public static final Companion Companion = new Companion(null);

  /**
   * Element 0, "mac". It is required, and the public constructor and copy reject null.
   */
  public final String macAddress;

  /**
   * Element 1, "fw", is required. equals compares it with Double.compare, so NaN equals NaN and
   * 0.0 differs from -0.0.
   */
  public final double firmwareVersion;

  /**
   * Element 2, "fwb", is optional. It is null when absent, and write omits a null value unless the
   * encoder asks for defaults.
   */
  public final Integer firmwareBuildNumber;

  /**
   * Element 3, "bt", is required and non-null.
   */
  public final BatteryInfo battery;

  /**
   * Element 4, "st", is required and non-null.
   */
  public final Statistics statistics;

  /**
   * Element 5, "ls", is required and carries an integer code through MowerStatusSerializer.
   */
  public final MowerStatus lastStatus;

  /**
   * Element 6, "le", is required and carries an integer code through MowerErrorSerializer.
   */
  public final MowerError lastError;

  /**
   * Element 7, "lz", is optional and null when absent.
   */
  public final Integer zoneIndex;

  /**
   * Element 8, "rsi", is required. It is a plain int, so it has no null state.
   */
  public final int signalStrength;

  /**
   * Element 9, "lk", is required and goes through BoolIntSerializer rather than the built-in
   * boolean encoding.
   */
  public final boolean locked;

  /**
   * Element 10, "tr", is optional. It uses the same BoolIntSerializer as locked, wrapped as
   * nullable, and is null when absent.
   */
  public final Boolean trunkOpened;

  /**
   * Element 11, "rain", is optional and null when absent.
   */
  public final RainSensor rainSensor;

  /**
   * Element 12, "modules", is optional but never null: when it is absent, a default ModulesData is
   * put in its place.
   */
  public final ModulesData modules;

  /**
   * Element 13, "conn", is optional and written as its string label.
   */
  public final MowerConnectivity connectivity;

  // Bit n of seen is set when element n was present in the decoded input.
  public StatusData(int seen, String macAddress,
      double firmwareVersion,
      Integer firmwareBuildNumber,
      BatteryInfo battery,
      Statistics statistics,
      MowerStatus lastStatus,
      MowerError lastError,
      Integer zoneIndex,
      int signalStrength,
      boolean locked, Boolean trunkOpened,
      RainSensor rainSensor,
      ModulesData modules,
      MowerConnectivity connectivity, SerializationConstructorMarker serializationConstructorMarker) {
    // Each required element's bit is checked before its field is set, in index order, so the first
    // missing element is the one reported. For example, input that lacks both "fw" and "bt" fails
    // with "fw".
    if ((seen & 1) == 0) {
      throw new MissingFieldException("mac");
    }
    this.macAddress = macAddress;
    if ((seen & 2) == 0) {
      throw new MissingFieldException("fw");
    }
    this.firmwareVersion = firmwareVersion;
    // An optional field takes null whenever its bit is clear, even if an argument was passed; the
    // argument only counts when seen says the element was decoded.
    if ((seen & 4) == 0) {
      this.firmwareBuildNumber = null;
    } else {
      this.firmwareBuildNumber = firmwareBuildNumber;
    }
    if ((seen & 8) == 0) {
      throw new MissingFieldException("bt");
    }
    this.battery = battery;
    if ((seen & 16) == 0) {
      throw new MissingFieldException("st");
    }
    this.statistics = statistics;
    if ((seen & 32) == 0) {
      throw new MissingFieldException("ls");
    }
    this.lastStatus = lastStatus;
    if ((seen & 64) == 0) {
      throw new MissingFieldException("le");
    }
    this.lastError = lastError;
    if ((seen & 128) == 0) {
      this.zoneIndex = null;
    } else {
      this.zoneIndex = zoneIndex;
    }
    if ((seen & 256) == 0) {
      throw new MissingFieldException("rsi");
    }
    this.signalStrength = signalStrength;
    if ((seen & 512) == 0) {
      throw new MissingFieldException("lk");
    }
    this.locked = locked;
    if ((seen & 1024) == 0) {
      this.trunkOpened = null;
    } else {
      this.trunkOpened = trunkOpened;
    }
    if ((seen & 2048) == 0) {
      this.rainSensor = null;
    } else {
      this.rainSensor = rainSensor;
    }
    if ((seen & 4096) == 0) {
      // An absent modules element becomes this default ModulesData rather than null. It must stay
      // equal to the one built in the defaults constructor and in write, or a decoded default
      // would be written back out.
      this.modules = new ModulesData(null, null, null, null, null, null, 63, null);
    } else {
      this.modules = modules;
    }
    if ((seen & 8192) == 0) {
      this.connectivity = null;
    } else {
      this.connectivity = connectivity;
    }
  }

  /**
   * Six reference parameters are rejected when null: macAddress, battery, statistics, lastStatus,
   * lastError and modules. The nullable references and the primitives pass through unchecked.
   */
  public StatusData(String macAddress,
      double firmwareVersion,
      Integer firmwareBuildNumber,
      BatteryInfo battery,
      Statistics statistics,
      MowerStatus lastStatus,
      MowerError lastError,
      Integer zoneIndex,
      int signalStrength,
      boolean locked,
      Boolean trunkOpened,
      RainSensor rainSensor,
      ModulesData modules,
      MowerConnectivity connectivity) {
    Intrinsics.checkNotNullParameter(macAddress, "macAddress");
    Intrinsics.checkNotNullParameter(battery, "battery");
    Intrinsics.checkNotNullParameter(statistics, "statistics");
    Intrinsics.checkNotNullParameter(lastStatus, "lastStatus");
    Intrinsics.checkNotNullParameter(lastError, "lastError");
    Intrinsics.checkNotNullParameter(modules, "modules");
    this.macAddress = macAddress;
    this.firmwareVersion = firmwareVersion;
    this.firmwareBuildNumber = firmwareBuildNumber;
    this.battery = battery;
    this.statistics = statistics;
    this.lastStatus = lastStatus;
    this.lastError = lastError;
    this.zoneIndex = zoneIndex;
    this.signalStrength = signalStrength;
    this.locked = locked;
    this.trunkOpened = trunkOpened;
    this.rainSensor = rainSensor;
    this.modules = modules;
    this.connectivity = connectivity;
  }

  /**
   * Each set bit in mask replaces its argument with the default. For example, mask 12288 (4096 |
   * 8192) gives a default ModulesData and a null connectivity and keeps every other argument. Only
   * bits 4, 128, 1024, 2048, 4096 and 8192 are tested, so bits for required elements have no
   * effect; the marker parameter only sets this signature apart from the others.
   */
  public /* synthetic */ StatusData(String macAddress, double firmwareVersion,
      Integer firmwareBuildNumber, BatteryInfo battery,
      Statistics statistics, MowerStatus lastStatus, MowerError lastError, Integer zoneIndex,
      int signalStrength, boolean locked, Boolean trunkOpened, RainSensor rainSensor,
      ModulesData modules,
      MowerConnectivity connectivity, int mask, DefaultConstructorMarker marker) {
    this(macAddress, firmwareVersion, (mask & 4) != 0 ? null : firmwareBuildNumber, battery,
        statistics, lastStatus, lastError,
        (mask & 128) != 0 ? null : zoneIndex, signalStrength, locked,
        (mask & 1024) != 0 ? null : trunkOpened,
        (mask & 2048) != 0 ? null : rainSensor, (mask & 4096) != 0 ? new ModulesData(null, null, null, null, null, null, 63, null) : modules, (mask & 8192) != 0 ? null : connectivity);
  }

  /**
   * Each constant carries its wire code in value. The serializer is built from values() and the
   * ids that SerializationKt.enumIds returns for them, so changing a code changes what is written
   * and what is accepted on input.
   */
  @Serializable(with = MowerError.MowerErrorSerializer.class)
  public enum MowerError implements Indexed {
    NO_ERROR(0),
    TRAPPED(1),
    LIFTED(2),
    WIRE_MISSING(3),
    OUTSIDE_WIRE(4),
    RAINING(5),
    CLOSE_DOOR_TO_CUT_GRASS(6),
    CLOSE_DOOR_TO_GO_HOME(7),
    BLADE_MOTOR_FAULT(8),
    WHEEL_MOTOR_FAULT(9),
    TRAPPED_TIMEOUT_FAULT(10),
    UPSIDE_DOWN(11),
    BATTERY_LOW(12),
    REVERSE_WIRE(13),
    BATTERY_CHARGE_ERROR(14),
    HOME_SEARCH_TIMEOUT(15),
    LOCKED(16),
    BATTERY_TEMPERATURE_OUT_OF_RANGE(17),
    DUMMY_MODEL(18),
    TRUNK_OPEN_TIMEOUT(19),
    WIRE_SIGNAL_OUT_OF_SYNC(20);

    public final int value;

    MowerError(int value) {
      this.value = value;
    }

    /**
     * Returns the declared code, not the ordinal. Here the codes 0 to 20 happen to match the
     * ordinals, but MowerStatus shows that this need not hold.
     */
    @Override
    public int index() {
      return this.value;
    }

    /**
     * A single shared INSTANCE is used by write, childSerializers and deserialize;
     * "StatusData.MowerError" is the serial name it registers.
     */
    public static final class MowerErrorSerializer extends BaseEnumSerializer<MowerError> {

      public static final MowerErrorSerializer INSTANCE = new MowerErrorSerializer();

      public MowerErrorSerializer() {
        super("StatusData.MowerError", MowerError.values(),
            SerializationKt.enumIds(MowerError.values()));
      }
    }
  }

  /**
   * Constants are written as their labels rather than their names. For example, CELLULAR is
   * written as "4G" and CELLULAR_STANDALONE as "4G-SA".
   */
  @Serializable(with = MowerConnectivity.MowerConnectivitySerializer.class)
  public enum MowerConnectivity implements Labeled {
    WIFI("wifi"),
    CELLULAR("4G"),
    CELLULAR_STANDALONE("4G-SA"),
    RADIO_LINK("RL"),
    BLUETOOTH_LOW_ENERGY("BLE");

    public final String value;

    MowerConnectivity(String value) {
      this.value = value;
    }

    @Override
    public String label() {
      return this.value;
    }

    public static final class MowerConnectivitySerializer extends EnumSerializer<MowerConnectivity> {

      public static final MowerConnectivitySerializer INSTANCE = new MowerConnectivitySerializer();

      public MowerConnectivitySerializer() {
        // Serial names come from SerializationKt.enumSerialNames over values(), in the same order
        // as the values array.
        super("StatusData.MowerConnectivity",
            MowerConnectivity.values(), SerializationKt.enumSerialNames(MowerConnectivity.values()), null, 8, null);
      }
    }
  }

  /**
   * Getters exist for eleven of the fields; zoneIndex, locked and trunkOpened are read directly
   * through their public final fields.
   */
  public final BatteryInfo getBattery() {
    return this.battery;
  }

  public final MowerConnectivity getConnectivity() {
    return this.connectivity;
  }

  public final Integer getFirmwareBuildNumber() {
    return this.firmwareBuildNumber;
  }

  public final double getFirmwareVersion() {
    return this.firmwareVersion;
  }

  public final MowerError getLastError() {
    return this.lastError;
  }

  public final MowerStatus getLastStatus() {
    return this.lastStatus;
  }

  public final String getMacAddress() {
    return this.macAddress;
  }

  public final ModulesData getModules() {
    return this.modules;
  }

  public final RainSensor getRainSensor() {
    return this.rainSensor;
  }

  public final int getSignalStrength() {
    return this.signalStrength;
  }

  public final Statistics getStatistics() {
    return this.statistics;
  }

  /**
   * Static and given the instance as self, so serialize can call it between beginStructure and
   * endStructure. Elements go out in index order 0 to 13. Required ones are always written;
   * optional ones are written only when they differ from their default or when
   * shouldEncodeElementDefault returns true. For example, a null zoneIndex leaves out "lz", and
   * decoding gives null again because bit 128 stays clear.
   */
  public static final void write(StatusData self, CompositeEncoder output, SerialDescriptor serialDesc) {
    Intrinsics.checkNotNullParameter(self, "self");
    Intrinsics.checkNotNullParameter(output, "output");
    Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
    output.encodeStringElement(serialDesc, 0, self.macAddress);
    output.encodeDoubleElement(serialDesc, 1, self.firmwareVersion);
    // An optional nullable element counts as default exactly when it is null, so comparing with
    // null decides whether to skip it.
    if ((!Intrinsics.areEqual(self.firmwareBuildNumber, null)) || output.shouldEncodeElementDefault(serialDesc, 2)) {
      output.encodeNullableSerializableElement(serialDesc, 2, IntSerializer.INSTANCE, self.firmwareBuildNumber);
    }
    output.encodeSerializableElement(serialDesc, 3, BatteryInfo.BatteryInfoSerializer.INSTANCE, self.battery);
    output.encodeSerializableElement(serialDesc, 4, Statistics.StatisticsSerializer.INSTANCE, self.statistics);
    output.encodeSerializableElement(serialDesc, 5, MowerStatus.MowerStatusSerializer.INSTANCE, self.lastStatus);
    output.encodeSerializableElement(serialDesc, 6, MowerError.MowerErrorSerializer.INSTANCE, self.lastError);
    if ((!Intrinsics.areEqual(self.zoneIndex, null)) || output.shouldEncodeElementDefault(serialDesc, 7)) {
      output.encodeNullableSerializableElement(serialDesc, 7, IntSerializer.INSTANCE, self.zoneIndex);
    }
    output.encodeIntElement(serialDesc, 8, self.signalStrength);
    // locked and trunkOpened share this serializer. locked is boxed with Boolean.valueOf to match
    // the serializer's Boolean type.
    BoolIntSerializer boolIntSerializer = BoolIntSerializer.INSTANCE;
    output.encodeSerializableElement(serialDesc, 9, boolIntSerializer, Boolean.valueOf(self.locked));
    if ((!Intrinsics.areEqual(self.trunkOpened, null)) || output.shouldEncodeElementDefault(serialDesc, 10)) {
      output.encodeNullableSerializableElement(serialDesc, 10, boolIntSerializer, self.trunkOpened);
    }
    if ((!Intrinsics.areEqual(self.rainSensor, null)) || output.shouldEncodeElementDefault(serialDesc, 11)) {
      output.encodeNullableSerializableElement(serialDesc, 11, RainSensor.RainSensorSerializer.INSTANCE, self.rainSensor);
    }
    // Unlike the other optional elements, modules is compared with a fresh default ModulesData
    // through equals. A value equal to that default is left out, and the constructor rebuilds an
    // equal one on decode, so the round trip depends on ModulesData.equals.
    if ((!Intrinsics.areEqual(self.modules, new ModulesData(null, null, null, null, null, null, 63, null))) || output
        .shouldEncodeElementDefault(serialDesc, 12)) {
      output.encodeSerializableElement(serialDesc, 12, ModulesData.Serializer.INSTANCE, self.modules);
    }
    // Connectivity is written through the label-based enum serializer only when it is non-null or
    // when defaults are requested.
    if ((!Intrinsics.areEqual(self.connectivity, null)) || output.shouldEncodeElementDefault(serialDesc, 13)) {
      output.encodeNullableSerializableElement(serialDesc, 13,
          MowerConnectivity.MowerConnectivitySerializer.INSTANCE, self.connectivity);
    }
  }

  /**
   * Each set bit in mask keeps the current field instead of the argument, with bit n standing for
   * the nth field. For example, all fourteen bits are 16383; mask 16127 (16383 minus 256) copies
   * everything except signalStrength, which takes the passed value. The result then goes through
   * copy's null checks.
   */
  public static StatusData copy$default(StatusData statusData, String macAddress,
      double firmwareVersion, Integer firmwareBuildNumber, BatteryInfo battery,
      Statistics statistics, MowerStatus lastStatus, MowerError lastError, Integer zoneIndex,
      int signalStrength, boolean locked, Boolean trunkOpened, RainSensor rainSensor,
      ModulesData modules, MowerConnectivity connectivity, int mask, Object unused) {
    return statusData.copy((mask & 1) != 0 ? statusData.macAddress : macAddress,
        (mask & 2) != 0 ? statusData.firmwareVersion : firmwareVersion,
        (mask & 4) != 0 ? statusData.firmwareBuildNumber : firmwareBuildNumber,
        (mask & 8) != 0 ? statusData.battery : battery,
        (mask & 16) != 0 ? statusData.statistics : statistics,
        (mask & 32) != 0 ? statusData.lastStatus : lastStatus,
        (mask & 64) != 0 ? statusData.lastError : lastError,
        (mask & 128) != 0 ? statusData.zoneIndex : zoneIndex,
        (mask & 256) != 0 ? statusData.signalStrength : signalStrength,
        (mask & 512) != 0 ? statusData.locked : locked,
        (mask & 1024) != 0 ? statusData.trunkOpened : trunkOpened,
        (mask & 2048) != 0 ? statusData.rainSensor : rainSensor,
        (mask & 4096) != 0 ? statusData.modules : modules,
        (mask & 8192) != 0 ? statusData.connectivity : connectivity);
  }

  /**
   * Runs the same null checks as the main constructor and returns a new instance. The receiver is
   * left unchanged because every field is final.
   */
  public final StatusData copy(String macAddress,
      double firmwareVersion,
      Integer firmwareBuildNumber,
      BatteryInfo battery,
      Statistics statistics,
      MowerStatus lastStatus,
      MowerError lastError,
      Integer zoneIndex,
      int signalStrength,
      boolean locked,
      Boolean trunkOpened,
      RainSensor rainSensor,
      ModulesData modules,
      MowerConnectivity connectivity) {
    Intrinsics.checkNotNullParameter(macAddress, "macAddress");
    Intrinsics.checkNotNullParameter(battery, "battery");
    Intrinsics.checkNotNullParameter(statistics, "statistics");
    Intrinsics.checkNotNullParameter(lastStatus, "lastStatus");
    Intrinsics.checkNotNullParameter(lastError, "lastError");
    Intrinsics.checkNotNullParameter(modules, "modules");
    return new StatusData(macAddress, firmwareVersion, firmwareBuildNumber,
        battery, statistics, lastStatus, lastError, zoneIndex, signalStrength, locked, trunkOpened,
        rainSensor, modules, connectivity);
  }

  /**
   * After the identity shortcut, the object must be a StatusData whose fields all match.
   * Intrinsics.areEqual allows null on either side, and firmwareVersion is compared with
   * Double.compare.
   */
  @Override
  public boolean equals(Object object) {
    if (this != object) {
      if (object instanceof StatusData) {
        StatusData statusData = (StatusData) object;
        if (Intrinsics.areEqual(this.macAddress, statusData.macAddress) && Double.compare(this.firmwareVersion,
            statusData.firmwareVersion) == 0 && Intrinsics.areEqual(this.firmwareBuildNumber,
            statusData.firmwareBuildNumber) && Intrinsics.areEqual(this.battery, statusData.battery) && Intrinsics.areEqual(
            this.statistics, statusData.statistics) && Intrinsics.areEqual(this.lastStatus, statusData.lastStatus)
            && Intrinsics.areEqual(this.lastError, statusData.lastError) && Intrinsics.areEqual(this.zoneIndex,
            statusData.zoneIndex) && this.signalStrength == statusData.signalStrength && this.locked
            == statusData.locked && Intrinsics.areEqual(this.trunkOpened, statusData.trunkOpened) && Intrinsics.areEqual(
            this.rainSensor, statusData.rainSensor) && Intrinsics.areEqual(this.modules, statusData.modules)
            && Intrinsics.areEqual(this.connectivity, statusData.connectivity)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  /**
   * Folds the field hashes in declaration order with multiplier 31, and a null field contributes
   * 0. It uses the same fields as equals, and Double.hashCode agrees with Double.compare, so equal
   * instances hash alike; locked contributes 1 or 0.
   */
  @Override
  public int hashCode() {
    String address = this.macAddress;
    int connectivityHash = 0;
    int addressHash = address != null ? address.hashCode() : 0;
    int firmwareVersionHash = Double.hashCode(this.firmwareVersion);
    Integer buildNumber = this.firmwareBuildNumber;
    int buildNumberHash = buildNumber != null ? buildNumber.hashCode() : 0;
    BatteryInfo batteryInfo = this.battery;
    int batteryHash = batteryInfo != null ? batteryInfo.hashCode() : 0;
    Statistics stats = this.statistics;
    int statisticsHash = stats != null ? stats.hashCode() : 0;
    MowerStatus status = this.lastStatus;
    int statusHash = status != null ? status.hashCode() : 0;
    MowerError error = this.lastError;
    int errorHash = error != null ? error.hashCode() : 0;
    Integer zone = this.zoneIndex;
    int zoneHash = zone != null ? zone.hashCode() : 0;
    int signalHash = Integer.hashCode(this.signalStrength);
    boolean isLocked = this.locked;
    int lockedHash = isLocked ? 1 : 0;
    if (isLocked) {
      lockedHash = 1;
    }
    Boolean trunk = this.trunkOpened;
    int trunkHash = trunk != null ? trunk.hashCode() : 0;
    RainSensor rain = this.rainSensor;
    int rainHash = rain != null ? rain.hashCode() : 0;
    ModulesData cellular = this.modules;
    int modulesHash = cellular != null ? cellular.hashCode() : 0;
    MowerConnectivity mowerConnectivity = this.connectivity;
    if (mowerConnectivity != null) {
      connectivityHash = mowerConnectivity.hashCode();
    }
    return (((((((((((((((((((((((((addressHash * 31) + firmwareVersionHash) * 31) + buildNumberHash) * 31)
        + batteryHash) * 31) + statisticsHash) * 31) + statusHash) * 31) + errorHash)
        * 31) + zoneHash) * 31) + signalHash) * 31) + lockedHash) * 31) + trunkHash) * 31)
        + rainHash) * 31) + modulesHash) * 31) + connectivityHash;
  }

  /**
   * Uses property names, not the short serial names, so this text does not match the encoded form.
   */
  @Override
  public String toString() {
    return "StatusData(macAddress=" + this.macAddress + ", firmwareVersion=" + this.firmwareVersion
        + ", firmwareBuildNumber=" + this.firmwareBuildNumber + ", battery=" + this.battery + ", statistics=" + this.statistics + ", lastStatus=" + this.lastStatus + ", lastError=" + this.lastError + ", zoneIndex=" + this.zoneIndex + ", signalStrength=" + this.signalStrength + ", locked=" + this.locked + ", trunkOpened=" + this.trunkOpened + ", rainSensor=" + this.rainSensor + ", modules=" + this.modules + ", connectivity=" + this.connectivity + ")";
  }

  /**
   * Performs the actual encoding and decoding of StatusData. INSTANCE and the static descriptor
   * are created once and shared by every call.
   */
  public static final class StatusDataSerializer implements GeneratedSerializer<StatusData> {

    public static final StatusDataSerializer INSTANCE = new StatusDataSerializer();

    public static final SerialDescriptor descriptor;

    static {
      // Fourteen elements, whose order fixes each element index. The flag passed to addElement
      // marks an element optional. The optional set (2, 7, 10, 11, 12 and 13) must match the bits
      // the seen constructor fills with defaults instead of throwing.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.StatusData", INSTANCE, 14);
      serialDescriptor.addElement("mac", false);
      serialDescriptor.addElement("fw", false);
      serialDescriptor.addElement("fwb", true);
      serialDescriptor.addElement("bt", false);
      serialDescriptor.addElement("st", false);
      serialDescriptor.addElement("ls", false);
      serialDescriptor.addElement("le", false);
      serialDescriptor.addElement("lz", true);
      serialDescriptor.addElement("rsi", false);
      serialDescriptor.addElement("lk", false);
      serialDescriptor.addElement("tr", true);
      serialDescriptor.addElement("rain", true);
      serialDescriptor.addElement("modules", true);
      serialDescriptor.addElement("conn", true);
      descriptor = serialDescriptor;
    }

    @Override
    public KSerializer<?>[] childSerializers() {
      // Slot n serves element n. Nullable wrappers sit on elements whose field may hold null.
      // modules is optional but not wrapped, because its default is an object rather than null.
      KSerializer<?>[] serializers = new KSerializer[14];
      serializers[0] = StringSerializer.INSTANCE;
      serializers[1] = DoubleSerializer.INSTANCE;
      serializers[2] = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
      serializers[3] = BatteryInfo.BatteryInfoSerializer.INSTANCE;
      serializers[4] = Statistics.StatisticsSerializer.INSTANCE;
      serializers[5] = MowerStatus.MowerStatusSerializer.INSTANCE;
      serializers[6] = MowerError.MowerErrorSerializer.INSTANCE;
      serializers[7] = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
      serializers[8] = IntSerializer.INSTANCE;
      serializers[9] = BoolIntSerializer.INSTANCE;
      serializers[10] = BuiltinSerializersKt.getNullable(BoolIntSerializer.INSTANCE);
      serializers[11] = BuiltinSerializersKt.getNullable(RainSensor.RainSensorSerializer.INSTANCE);
      serializers[12] = ModulesData.Serializer.INSTANCE;
      serializers[13] = BuiltinSerializersKt.getNullable(MowerConnectivity.MowerConnectivitySerializer.INSTANCE);
      return serializers;
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    @Override
    public StatusData deserialize(Decoder decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      // The descriptor passed to beginStructure must be the same one used for every element call
      // and for endStructure.
      SerialDescriptor serialDesc = getDescriptor();
      CompositeDecoder input = decoder.beginStructure(serialDesc);
      String macAddress;
      double firmwareVersion;
      Integer firmwareBuildNumber;
      BatteryInfo batteryInfo;
      Statistics statistics;
      MowerStatus mowerStatus;
      MowerError mowerError;
      Integer zoneIndex;
      int signalStrength;
      boolean locked;
      Boolean trunkOpened;
      RainSensor rainSensor;
      ModulesData cellular;
      MowerConnectivity mowerConnectivity;
      int seen;
      // When the decoder does not promise sequential order, elements are read as their indexes
      // arrive, in any order and any subset. A repeated index is decoded again with the previous
      // value passed as the old value, and seen gathers one bit per index seen.
      if (!input.decodeSequentially()) {
        // These starting values stand in only until the constructor replaces or rejects them by
        // checking seen.
        firmwareBuildNumber = null;
        mowerConnectivity = null;
        rainSensor = null;
        trunkOpened = null;
        zoneIndex = null;
        mowerStatus = null;
        cellular = null;
        mowerError = null;
        statistics = null;
        batteryInfo = null;
        firmwareVersion = 0.0d;
        locked = false;
        signalStrength = 0;
        macAddress = null;
        seen = 0;
        boolean reading = true;
        while (reading) {
          int index = input.decodeElementIndex(serialDesc);
          switch (index) {
            // An index of -1 means the decoder has no more elements, so the loop ends and the
            // bitmask is final.
            case -1:
              reading = false;
              break;
            case 0:
              macAddress = input.decodeStringElement(serialDesc, 0);
              seen |= 1;
              break;
            case 1:
              firmwareVersion = input.decodeDoubleElement(serialDesc, 1);
              seen |= 2;
              break;
            case 2:
              firmwareBuildNumber = input.decodeNullableSerializableElement(serialDesc, 2, IntSerializer.INSTANCE, firmwareBuildNumber);
              seen |= 4;
              break;
            case 3:
              batteryInfo = input.decodeSerializableElement(serialDesc, 3, BatteryInfo.BatteryInfoSerializer.INSTANCE, batteryInfo);
              seen |= 8;
              break;
            case 4:
              statistics = input.decodeSerializableElement(serialDesc, 4, Statistics.StatisticsSerializer.INSTANCE, statistics);
              seen |= 16;
              break;
            case 5:
              mowerStatus = input.decodeSerializableElement(serialDesc, 5,
                  MowerStatus.MowerStatusSerializer.INSTANCE,
                  mowerStatus);
              seen |= 32;
              break;
            case 6:
              mowerError = input.decodeSerializableElement(serialDesc, 6, MowerError.MowerErrorSerializer.INSTANCE, mowerError);
              seen |= 64;
              break;
            case 7:
              zoneIndex = input.decodeNullableSerializableElement(serialDesc, 7, IntSerializer.INSTANCE, zoneIndex);
              seen |= 128;
              break;
            case 8:
              signalStrength = input.decodeIntElement(serialDesc, 8);
              seen |= 256;
              break;
            case 9:
              locked = input.decodeSerializableElement(serialDesc, 9, BoolIntSerializer.INSTANCE, locked).booleanValue();
              seen |= 512;
              break;
            case 10:
              trunkOpened = input.decodeNullableSerializableElement(serialDesc, 10, BoolIntSerializer.INSTANCE, trunkOpened);
              seen |= 1024;
              break;
            case 11:
              rainSensor = input.decodeNullableSerializableElement(serialDesc, 11, RainSensor.RainSensorSerializer.INSTANCE,
                  rainSensor);
              seen |= 2048;
              break;
            case 12:
              cellular = input.decodeSerializableElement(serialDesc, 12, ModulesData.Serializer.INSTANCE,
                  cellular);
              seen |= 4096;
              break;
            case 13:
              mowerConnectivity = input.decodeNullableSerializableElement(serialDesc, 13,
                  MowerConnectivity.MowerConnectivitySerializer.INSTANCE,
                  mowerConnectivity);
              seen |= 8192;
              break;
            // Any index outside 0 to 13 stops decoding with UnknownFieldException instead of being
            // skipped.
            default:
              throw new UnknownFieldException(index);
          }
        }
      } else {
        // In the sequential path every element is read once in index order, with null as the old
        // value. locked is the exception: it takes Boolean.FALSE because it is unboxed right away.
        macAddress = input.decodeStringElement(serialDesc, 0);
        firmwareVersion = input.decodeDoubleElement(serialDesc, 1);
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        firmwareBuildNumber = input.decodeNullableSerializableElement(serialDesc, 2, intSerializer, null);
        batteryInfo = input.decodeSerializableElement(serialDesc, 3, BatteryInfo.BatteryInfoSerializer.INSTANCE, null);
        statistics = input.decodeSerializableElement(serialDesc, 4, Statistics.StatisticsSerializer.INSTANCE, null);
        mowerStatus = input.decodeSerializableElement(serialDesc, 5, MowerStatus.MowerStatusSerializer.INSTANCE, null);
        mowerError = input.decodeSerializableElement(serialDesc, 6, MowerError.MowerErrorSerializer.INSTANCE, null);
        zoneIndex = input.decodeNullableSerializableElement(serialDesc, 7, intSerializer, null);
        signalStrength = input.decodeIntElement(serialDesc, 8);
        BoolIntSerializer boolIntSerializer = BoolIntSerializer.INSTANCE;
        locked = input.decodeSerializableElement(serialDesc, 9, boolIntSerializer, Boolean.FALSE).booleanValue();
        trunkOpened = input.decodeNullableSerializableElement(serialDesc, 10, boolIntSerializer, null);
        rainSensor = input.decodeNullableSerializableElement(serialDesc, 11, RainSensor.RainSensorSerializer.INSTANCE, null);
        cellular = input.decodeSerializableElement(serialDesc, 12, ModulesData.Serializer.INSTANCE, null);
        mowerConnectivity = input.decodeNullableSerializableElement(serialDesc, 13,
            MowerConnectivity.MowerConnectivitySerializer.INSTANCE, null);
        // Integer.MAX_VALUE has bits 0 to 30 set, so every presence check in the constructor
        // passes, and the decoded values, nulls included, are taken as they are.
        seen = Integer.MAX_VALUE;
      }
      // The structure is closed before the object is built, so a MissingFieldException from the
      // constructor is thrown after endStructure.
      input.endStructure(serialDesc);
      // The trailing null fills the SerializationConstructorMarker parameter, which only selects
      // the bitmask constructor.
      return new StatusData(seen, macAddress, firmwareVersion, firmwareBuildNumber, batteryInfo, statistics, mowerStatus, mowerError, zoneIndex, signalStrength, locked, trunkOpened, rainSensor, cellular, mowerConnectivity, null);
    }

    @Override
    public void serialize(Encoder encoder, StatusData value) {
      Intrinsics.checkNotNullParameter(encoder, "encoder");
      Intrinsics.checkNotNullParameter(value, "value");
      SerialDescriptor serialDesc = getDescriptor();
      CompositeEncoder output = encoder.beginStructure(serialDesc);
      StatusData.write(value, output, serialDesc);
      output.endStructure(serialDesc);
    }
  }

  /**
   * Codes run 0 to 13 and then jump to 30 to 34, so from FOLLOW_WIRE_GOING_HOME on (ordinal 14,
   * code 30) index() differs from the ordinal. New constants must keep explicit codes that do not
   * collide.
   */
  @Serializable(with = MowerStatus.MowerStatusSerializer.class)
  public enum MowerStatus implements Indexed {
    IDLE(0),
    HOME(1),
    START_SEQUENCE(2),
    LEAVE_HOME(3),
    FOLLOW_WIRE(4),
    SEARCHING_HOME(5),
    SEARCHING_WIRE(6),
    GRASS_CUTTING(7),
    LIFT_RECOVERY(8),
    TRAPPED_RECOVERY(9),
    BLADE_BLOCKED_RECOVERY(10),
    DEBUG(11),
    REMOTE_CONTROL(12),
    DIGITAL_FENCE_ESCAPE(13),
    FOLLOW_WIRE_GOING_HOME(30),
    FOLLOW_WIRE_AREA_TRAINING(31),
    FOLLOW_WIRE_BORDER_CUT(32),
    FOLLOW_WIRE_AREA_SEARCH(33),
    PAUSE(34);

    public final int value;

    MowerStatus(int value) {
      this.value = value;
    }

    @Override
    public int index() {
      return this.value;
    }

    /**
     * A single shared INSTANCE is used by write, childSerializers and deserialize. Values go
     * through SerializationKt.enumIds over MowerStatus.values(), so the codes above decide what is
     * read and written.
     */
    public static final class MowerStatusSerializer extends BaseEnumSerializer<MowerStatus> {

      public static final MowerStatusSerializer INSTANCE = new MowerStatusSerializer();

      public MowerStatusSerializer() {
        super("StatusData.MowerStatus", MowerStatus.values(),
            SerializationKt.enumIds(MowerStatus.values()));
      }
    }
  }

  public static final class Companion {

    public Companion() {
    }

    /**
     * Delegates to the no-argument constructor; the static Companion field calls this form with a
     * null marker.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
