/*
 * Holds a snapshot of optional device modules and converts it to and from a keyed structure with
 * kotlinx.serialization. ModulesData groups six nullable module records, and Cellular nests a
 * battery, geofence, position and network record. Each record's Serializer declares element names
 * and indices in a static descriptor. Its deserialize reads elements into locals and sets one bit
 * per index in a seen mask, and a seen-taking constructor then throws MissingFieldException for a
 * missing required element or nulls an absent optional one. Encoding runs the other way: serialize
 * opens a structure, the record's static writeSelf emits elements by the same indices, and the
 * structure is closed.
 */
package app.command.payloads;

import app.mower.Location2;
import app.cache.BoolIntSerializer;
import app.cache.LocationArraySerializer;
import app.flow.EnumSerializer;
import app.flow.Indexed;
import app.flow.IndexedEnumSerializer;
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

@Serializable
public final class ModulesData {
    /**
     * Companion instance built through the marker-taking constructor; the Companion class has no
     * members beyond its two constructors.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * A module field is null when its element was absent while decoding or was nulled by the
     * default-arguments constructor; writeSelf skips a null one unless the format asks for
     * defaults.
     */
    public final Cellular cellular;
    public final DigitalFence digitalFence;
    public final HeightAdjustment heightAdjustment;
    public final RadioLink radioLink;
    public final Ultrasonic ultrasonic;
    public final VoiceControl voiceControl;

    /**
     * Primary constructor that stores the six modules as given, nulls included; the mask-taking
     * and no-argument constructors both funnel into it.
     */
    public ModulesData(Cellular cellular, DigitalFence digitalFence, HeightAdjustment heightAdjustment, RadioLink radioLink, Ultrasonic ultrasonic, VoiceControl voiceControl) {
        this.cellular = cellular;
        this.digitalFence = digitalFence;
        this.heightAdjustment = heightAdjustment;
        this.radioLink = radioLink;
        this.ultrasonic = ultrasonic;
        this.voiceControl = voiceControl;
    }

    // Null modules are only written when the format asks for default values
    public static final void writeSelf(ModulesData self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Element 0 is written when a cellular module is present. A null one is written as an
        // explicit null only when shouldEncodeElementDefault returns true for index 0, so the same
        // value can produce different output under different encoder settings.
        if (!Intrinsics.areEqual(self.cellular, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
            output.encodeNullableSerializableElement(serialDesc, 0, Cellular.Serializer.INSTANCE, self.cellular);
        }
        // Indices 1 to 5 follow the descriptor order DF, EA, RL, US, VC. Each call passes the
        // module's own Serializer.INSTANCE, whose serialize opens a nested structure for that
        // record.
        if (!Intrinsics.areEqual(self.digitalFence, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
            output.encodeNullableSerializableElement(serialDesc, 1, DigitalFence.Serializer.INSTANCE, self.digitalFence);
        }
        if (!Intrinsics.areEqual(self.heightAdjustment, null) || output.shouldEncodeElementDefault(serialDesc, 2)) {
            output.encodeNullableSerializableElement(serialDesc, 2, HeightAdjustment.Serializer.INSTANCE, self.heightAdjustment);
        }
        if (!Intrinsics.areEqual(self.radioLink, null) || output.shouldEncodeElementDefault(serialDesc, 3)) {
            output.encodeNullableSerializableElement(serialDesc, 3, RadioLink.Serializer.INSTANCE, self.radioLink);
        }
        if (!Intrinsics.areEqual(self.ultrasonic, null) || output.shouldEncodeElementDefault(serialDesc, 4)) {
            output.encodeNullableSerializableElement(serialDesc, 4, Ultrasonic.Serializer.INSTANCE, self.ultrasonic);
        }
        if (!Intrinsics.areEqual(self.voiceControl, null) || output.shouldEncodeElementDefault(serialDesc, 5)) {
            output.encodeNullableSerializableElement(serialDesc, 5, VoiceControl.Serializer.INSTANCE, self.voiceControl);
        }
    }

    /**
     * Only cellular and radioLink get accessors; the other modules are read through the public
     * final fields.
     */
    public final Cellular getCellular() {
        return cellular;
    }

    public final RadioLink getRadioLink() {
        return radioLink;
    }

    // Deserialization constructor: modules missing from the seen mask are null
    public ModulesData(int seen, Cellular cellular, DigitalFence digitalFence, HeightAdjustment heightAdjustment, RadioLink radioLink, Ultrasonic ultrasonic, VoiceControl voiceControl, SerializationConstructorMarker marker) {
        // Bit i of seen matches descriptor index i: 1 for 4G, 2 for DF, 4 for EA, 8 for RL, 0x10
        // for US and 0x20 for VC. No module is required, so a clear bit only yields null.
        // Sequential decoding passes seen = Integer.MAX_VALUE, which keeps every argument.
        if ((seen & 1) != 0) {
            this.cellular = cellular;
        } else {
            this.cellular = null;
        }
        if ((seen & 2) != 0) {
            this.digitalFence = digitalFence;
        } else {
            this.digitalFence = null;
        }
        if ((seen & 4) != 0) {
            this.heightAdjustment = heightAdjustment;
        } else {
            this.heightAdjustment = null;
        }
        if ((seen & 8) != 0) {
            this.radioLink = radioLink;
        } else {
            this.radioLink = null;
        }
        if ((seen & 0x10) != 0) {
            this.ultrasonic = ultrasonic;
        } else {
            this.ultrasonic = null;
        }
        if ((seen & 0x20) != 0) {
            this.voiceControl = voiceControl;
        } else {
            this.voiceControl = null;
        }
    }

    // Default-arguments constructor: every set bit of the mask replaces that argument with null
    public ModulesData(Cellular cellular, DigitalFence digitalFence, HeightAdjustment heightAdjustment, RadioLink radioLink, Ultrasonic ultrasonic, VoiceControl voiceControl, int mask, DefaultConstructorMarker marker) {
        // Worked case: mask 5 (binary 000101) nulls cellular and heightAdjustment and keeps the
        // other four arguments. The marker argument is never read and only separates this
        // overload's signature from the others.
        this((mask & 1) != 0 ? null : cellular, (mask & 2) != 0 ? null : digitalFence, (mask & 4) != 0 ? null : heightAdjustment,
                (mask & 8) != 0 ? null : radioLink, (mask & 0x10) != 0 ? null : ultrasonic, (mask & 0x20) != 0 ? null : voiceControl);
    }

    public ModulesData() {
        // 63 is 0x3F, the low six bits, so all six arguments become null and the result is an
        // empty ModulesData; the nulls passed here are discarded either way.
        this(null, null, null, null, null, null, 63, null);
    }

    @Override
    public boolean equals(Object o) {
        // Identity returns true at once. Otherwise only another ModulesData whose six modules all
        // match through Intrinsics.areEqual is equal, and that check counts two nulls as equal.
        if (this != o) {
            if (o instanceof ModulesData) {
                ModulesData other = (ModulesData) o;
                if (Intrinsics.areEqual(cellular, other.cellular) && Intrinsics.areEqual(digitalFence, other.digitalFence)
                        && Intrinsics.areEqual(heightAdjustment, other.heightAdjustment) && Intrinsics.areEqual(radioLink, other.radioLink)
                        && Intrinsics.areEqual(ultrasonic, other.ultrasonic) && Intrinsics.areEqual(voiceControl, other.voiceControl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Rolling hash with multiplier 31 over the six modules in field order, using 0 for a null
        // module; int overflow simply wraps. An instance with every module null hashes to 0, and
        // equals uses the same six fields, so the two stay consistent.
        int result = (cellular != null ? cellular.hashCode() : 0) * 31;
        result = (result + (digitalFence != null ? digitalFence.hashCode() : 0)) * 31;
        result = (result + (heightAdjustment != null ? heightAdjustment.hashCode() : 0)) * 31;
        result = (result + (radioLink != null ? radioLink.hashCode() : 0)) * 31;
        result = (result + (ultrasonic != null ? ultrasonic.hashCode() : 0)) * 31;
        return result + (voiceControl != null ? voiceControl.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Lists every module by field name and prints null for an absent one; nested records add
        // their own toString output.
        return "ModulesData(cellular=" + cellular + ", digitalFence=" + digitalFence + ", heightAdjustment=" + heightAdjustment
                + ", radioLink=" + radioLink + ", ultrasonic=" + ultrasonic + ", voiceControl=" + voiceControl + ")";
    }

    /**
     * Cellular module record. The status string, firmware version and battery are required
     * elements, while mode, geofence, position and network are optional and default to null. Its
     * Serializer decodes these seven elements in descriptor order, and the seen-taking constructor
     * decides which ones must be present.
     */
    @Serializable
    public static final class Cellular {
        public static final Companion Companion = new Companion(null);

        // Required
        public final String status;
        /**
         * Read as a double from element vers; equals compares it with Double.compare and hashCode
         * folds it with Double.hashCode.
         */
        public final double firmwareVersion;
        /**
         * Required nested record, decoded through Battery.Serializer, which rejects input missing
         * any of its own three elements.
         */
        public final Battery battery;
        // Optional
        public final Mode mode;
        public final GeoFence geoFence;
        public final Position position;
        public final Network network;

        // Deserialization constructor: status, firmware version and battery are required
        public Cellular(int seen, String status, double firmwareVersion, Battery battery, Mode mode, GeoFence geoFence, Position position, Network network, SerializationConstructorMarker marker) {
            // Required checks run in element order, so the first missing one is the one reported.
            // Example: seen = 5 (binary 0000101, stat and batt only) passes the stat check and
            // then throws MissingFieldException for vers.
            if ((seen & 1) == 0) {
                throw new MissingFieldException("stat");
            }
            this.status = status;
            if ((seen & 2) == 0) {
                throw new MissingFieldException("vers");
            }
            this.firmwareVersion = firmwareVersion;
            if ((seen & 4) == 0) {
                throw new MissingFieldException("batt");
            }
            this.battery = battery;
            // Optional bits are 8 for mode, 0x10 for geo, 0x20 for gps and 0x40 for network. A
            // clear bit stores null whatever the argument holds.
            if ((seen & 8) != 0) {
                this.mode = mode;
            } else {
                this.mode = null;
            }
            if ((seen & 0x10) != 0) {
                this.geoFence = geoFence;
            } else {
                this.geoFence = null;
            }
            if ((seen & 0x20) != 0) {
                this.position = position;
            } else {
                this.position = null;
            }
            if ((seen & 0x40) != 0) {
                this.network = network;
            } else {
                this.network = null;
            }
        }

        public static final void writeSelf(Cellular self, CompositeEncoder output, SerialDescriptor serialDesc) {
            // Elements 0 to 2 are written every time because the descriptor marks them required.
            // Only the optional elements 3 to 6 go through the shouldEncodeElementDefault check.
            output.encodeStringElement(serialDesc, 0, self.status);
            output.encodeDoubleElement(serialDesc, 1, self.firmwareVersion);
            output.encodeSerializableElement(serialDesc, 2, Battery.Serializer.INSTANCE, self.battery);
            if (!Intrinsics.areEqual(self.mode, null) || output.shouldEncodeElementDefault(serialDesc, 3)) {
                output.encodeNullableSerializableElement(serialDesc, 3, Mode.Serializer.INSTANCE, self.mode);
            }
            if (!Intrinsics.areEqual(self.geoFence, null) || output.shouldEncodeElementDefault(serialDesc, 4)) {
                output.encodeNullableSerializableElement(serialDesc, 4, GeoFence.Serializer.INSTANCE, self.geoFence);
            }
            if (!Intrinsics.areEqual(self.position, null) || output.shouldEncodeElementDefault(serialDesc, 5)) {
                output.encodeNullableSerializableElement(serialDesc, 5, Position.Serializer.INSTANCE, self.position);
            }
            if (!Intrinsics.areEqual(self.network, null) || output.shouldEncodeElementDefault(serialDesc, 6)) {
                output.encodeNullableSerializableElement(serialDesc, 6, Network.Serializer.INSTANCE, self.network);
            }
        }

        /**
         * Accessor for the optional network record; callers must handle null when the network
         * element was absent.
         */
        public final Network getNetwork() {
            return network;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Cellular) {
                    Cellular other = (Cellular) o;
                    // firmwareVersion is compared with Double.compare, so NaN equals NaN and 0.0
                    // differs from -0.0. This matches the Double.hashCode used in hashCode. The
                    // object fields go through the null-safe Intrinsics.areEqual.
                    if (Intrinsics.areEqual(status, other.status) && Double.compare(firmwareVersion, other.firmwareVersion) == 0
                            && Intrinsics.areEqual(battery, other.battery) && Intrinsics.areEqual(mode, other.mode)
                            && Intrinsics.areEqual(geoFence, other.geoFence) && Intrinsics.areEqual(position, other.position)
                            && Intrinsics.areEqual(network, other.network)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Starts from status (0 if null), folds in firmwareVersion through Double.hashCode,
            // then the nested records in the same order that equals uses.
            int result = ((status != null ? status.hashCode() : 0) * 31 + Double.hashCode(firmwareVersion)) * 31;
            result = (result + (battery != null ? battery.hashCode() : 0)) * 31;
            result = (result + (mode != null ? mode.hashCode() : 0)) * 31;
            result = (result + (geoFence != null ? geoFence.hashCode() : 0)) * 31;
            result = (result + (position != null ? position.hashCode() : 0)) * 31;
            return result + (network != null ? network.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Cellular(status=" + status + ", firmwareVersion=" + firmwareVersion + ", battery=" + battery + ", mode=" + mode
                    + ", geoFence=" + geoFence + ", position=" + position + ", network=" + network + ")";
        }

        /**
         * Operating modes of the cellular module. Each carries an int index exposed through
         * Indexed, and the serializer is given these values together with the ids that
         * SerializationKt.enumIds computes from them.
         */
        @Serializable(with = Mode.Serializer.class)
        public enum Mode implements Indexed {
            UNSET(0),
            NORMAL(1),
            STORAGE(2),
            STOLEN(3),
            STOLEN_POWER_SAFE(4);

            /**
             * Fixed int per constant, 0 through 4 in declaration order here; index() returns it
             * unchanged.
             */
            public final int index;

            Mode(int index) {
                this.index = index;
            }

            @Override
            public int index() {
                return index;
            }

            /**
             * Singleton serializer. Cellular uses it directly in writeSelf and deserialize, and
             * wraps it as nullable in childSerializers.
             */
            public static final class Serializer extends IndexedEnumSerializer<Mode> {
                public static final Serializer INSTANCE = new Serializer();

                public Serializer() {
                    super("ModulesData.Cellular.Mode", Mode.values(), SerializationKt.enumIds(Mode.values()));
                }
            }
        }

        /**
         * Battery readings with three required elements, t, v and l, which map to temperature,
         * voltage and charge. None is optional, so a missing one always fails decoding.
         */
        @Serializable
        public static final class Battery {
            public static final Companion Companion = new Companion(null);

            public final double temperature;
            public final double voltage;
            public final int charge;

            // Deserialization constructor: all fields are required
            public Battery(int seen, double temperature, double voltage, int charge, SerializationConstructorMarker marker) {
                // Example: seen = 3 (t and v only) throws MissingFieldException for l, while seen
                // = 7 or Integer.MAX_VALUE keeps all three values.
                if ((seen & 1) == 0) {
                    throw new MissingFieldException("t");
                }
                this.temperature = temperature;
                if ((seen & 2) == 0) {
                    throw new MissingFieldException("v");
                }
                this.voltage = voltage;
                if ((seen & 4) == 0) {
                    throw new MissingFieldException("l");
                }
                this.charge = charge;
            }

            public static final void writeSelf(Battery self, CompositeEncoder output, SerialDescriptor serialDesc) {
                // All three elements are written in index order. There are no default checks
                // because none of them is optional.
                output.encodeDoubleElement(serialDesc, 0, self.temperature);
                output.encodeDoubleElement(serialDesc, 1, self.voltage);
                output.encodeIntElement(serialDesc, 2, self.charge);
            }

            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof Battery) {
                        Battery other = (Battery) o;
                        // Both doubles are compared with Double.compare, so a NaN reading still
                        // equals itself and hashCode stays consistent with equals.
                        if (Double.compare(temperature, other.temperature) == 0 && Double.compare(voltage, other.voltage) == 0
                                && charge == other.charge) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                // Example: with all fields zero the result is (0 * 31 + 0) * 31 + 0 = 0, because
                // Double.hashCode(0.0) is 0.
                return (Double.hashCode(temperature) * 31 + Double.hashCode(voltage)) * 31 + charge;
            }

            @Override
            public String toString() {
                return "Battery(temperature=" + temperature + ", voltage=" + voltage + ", charge=" + charge + ")";
            }

            public static final class Companion {
                public Companion() {}

                public Companion(DefaultConstructorMarker marker) {
                    this();
                }
            }

            /**
             * Battery's serializer. Its static descriptor fixes the order t, v, l at indices 0 to
             * 2, and both deserialize and writeSelf rely on those indices.
             */
            public static final class Serializer implements GeneratedSerializer<Battery> {
                public static final Serializer INSTANCE = new Serializer();
                public static final SerialDescriptor descriptor;

                static {
                    // Declares three elements, each added with isOptional false, so formats see
                    // all of them as required.
                    PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesData.Cellular.Battery", INSTANCE, 3);
                    desc.addElement("t", false);
                    desc.addElement("v", false);
                    desc.addElement("l", false);
                    descriptor = desc;
                }

                @Override
                public KSerializer<?>[] typeParametersSerializers() {
                    // The record has no type parameters, so the default implementation from
                    // GeneratedSerializer is used.
                    return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                }

                @Override
                public SerialDescriptor getDescriptor() {
                    return descriptor;
                }

                @Override
                public KSerializer<?>[] childSerializers() {
                    // Order must match the descriptor: two doubles, then an int.
                    return new KSerializer[]{DoubleSerializer.INSTANCE, DoubleSerializer.INSTANCE, IntSerializer.INSTANCE};
                }

                @Override
                public Battery deserialize(Decoder decoder) {
                    SerialDescriptor desc = descriptor;
                    CompositeDecoder dec = decoder.beginStructure(desc);
                    double temperature;
                    double voltage;
                    int charge;
                    int seen;
                    // When a format does not decode sequentially, elements arrive in any order
                    // through decodeElementIndex. The locals start at zero and each decoded
                    // element sets its own bit in seen.
                    if (!dec.decodeSequentially()) {
                        temperature = 0.0;
                        voltage = 0.0;
                        charge = 0;
                        seen = 0;
                        while (true) {
                            int index = dec.decodeElementIndex(desc);
                            // -1 is CompositeDecoder.DECODE_DONE and ends the loop; any index
                            // outside 0 to 2 throws UnknownFieldException.
                            if (index == -1) {
                                break;
                            }
                            if (index == 0) {
                                temperature = dec.decodeDoubleElement(desc, 0);
                                seen |= 1;
                            } else if (index == 1) {
                                voltage = dec.decodeDoubleElement(desc, 1);
                                seen |= 2;
                            } else if (index == 2) {
                                charge = dec.decodeIntElement(desc, 2);
                                seen |= 4;
                            } else {
                                throw new UnknownFieldException(index);
                            }
                        }
                    } else {
                        // Sequential mode reads every element in index order. Setting seen to
                        // Integer.MAX_VALUE sets every bit, so all of the constructor's presence
                        // checks pass.
                        temperature = dec.decodeDoubleElement(desc, 0);
                        voltage = dec.decodeDoubleElement(desc, 1);
                        charge = dec.decodeIntElement(desc, 2);
                        seen = Integer.MAX_VALUE;
                    }
                    // endStructure comes after the last element is read and before construction,
                    // so a MissingFieldException is raised only once the structure is closed.
                    dec.endStructure(desc);
                    return new Battery(seen, temperature, voltage, charge, null);
                }

                @Override
                public void serialize(Encoder encoder, Battery value) {
                    SerialDescriptor desc = descriptor;
                    CompositeEncoder out = encoder.beginStructure(desc);
                    // Encoding hands off to writeSelf between beginStructure and endStructure, so
                    // the element order is defined in one place.
                    Battery.writeSelf(value, out, desc);
                    out.endStructure(desc);
                }
            }
        }

        /**
         * Geofence record with one required element, stat, that holds a Status. It has no default,
         * so input without stat fails to decode.
         */
        @Serializable
        public static final class GeoFence {
            public static final Companion Companion = new Companion(null);

            /**
             * Assigned only after the stat presence check passes; the mapping from labels to
             * constants is done by Status.Serializer.
             */
            public final Status status;

            public GeoFence(int seen, Status status, SerializationConstructorMarker marker) {
                if ((seen & 1) == 0) {
                    throw new MissingFieldException("stat");
                }
                this.status = status;
            }

            public static final void writeSelf(GeoFence self, CompositeEncoder output, SerialDescriptor serialDesc) {
                output.encodeSerializableElement(serialDesc, 0, Status.Serializer.INSTANCE, self.status);
            }

            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof GeoFence) {
                        GeoFence other = (GeoFence) o;
                        if (Intrinsics.areEqual(status, other.status)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return status != null ? status.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "GeoFence(status=" + status + ")";
            }

            /**
             * Geofence states carried as short string labels. Each constant exposes its label
             * through Labeled, and the serializer is built from the names that
             * SerializationKt.enumSerialNames derives from these values.
             */
            @Serializable(with = Status.Serializer.class)
            public enum Status implements Labeled {
                UNKNOWN("unk"),
                UNSET("unset"),
                INSIDE("in"),
                UNSTABLE("unstable"),
                OUTSIDE("out");

                /**
                 * Label string given to each constant; label() returns it unchanged.
                 */
                public final String label;

                Status(String label) {
                    this.label = label;
                }

                @Override
                public String label() {
                    return label;
                }

                // Unrecognised labels fall back to UNKNOWN
                public static final class Serializer extends EnumSerializer<Status> {
                    public static final Serializer INSTANCE = new Serializer();

                    public Serializer() {
                        super("ModulesData.Cellular.GeoFence.Status", Status.values(), SerializationKt.enumSerialNames(Status.values()),
                                Status.UNKNOWN);
                    }
                }
            }

            public static final class Companion {
                public Companion() {}

                public Companion(DefaultConstructorMarker marker) {
                    this();
                }
            }

            public static final class Serializer implements GeneratedSerializer<GeoFence> {
                public static final Serializer INSTANCE = new Serializer();
                public static final SerialDescriptor descriptor;

                static {
                    // Single element stat at index 0; adding it with false marks it required.
                    PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesData.Cellular.GeoFence", INSTANCE, 1);
                    desc.addElement("stat", false);
                    descriptor = desc;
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
                public KSerializer<?>[] childSerializers() {
                    return new KSerializer[]{Status.Serializer.INSTANCE};
                }

                @Override
                public GeoFence deserialize(Decoder decoder) {
                    SerialDescriptor desc = descriptor;
                    CompositeDecoder dec = decoder.beginStructure(desc);
                    Status status;
                    int seen;
                    if (!dec.decodeSequentially()) {
                        status = null;
                        seen = 0;
                        while (true) {
                            int index = dec.decodeElementIndex(desc);
                            if (index == -1) {
                                break;
                            }
                            // Only index 0 is valid. Any other index except -1 throws
                            // UnknownFieldException before a value is stored.
                            if (index != 0) {
                                throw new UnknownFieldException(index);
                            }
                            // The current status is passed as the previous value. A repeated stat
                            // key decodes again and overwrites it, setting the same bit.
                            status = dec.decodeSerializableElement(desc, 0, Status.Serializer.INSTANCE, status);
                            seen |= 1;
                        }
                    } else {
                        status = dec.decodeSerializableElement(desc, 0, Status.Serializer.INSTANCE, null);
                        seen = Integer.MAX_VALUE;
                    }
                    dec.endStructure(desc);
                    return new GeoFence(seen, status, null);
                }

                @Override
                public void serialize(Encoder encoder, GeoFence value) {
                    SerialDescriptor desc = descriptor;
                    CompositeEncoder out = encoder.beginStructure(desc);
                    GeoFence.writeSelf(value, out, desc);
                    out.endStructure(desc);
                }
            }
        }

        /**
         * Optional coordinate wrapper. Its single element coo is nullable and optional and is
         * encoded through LocationArraySerializer, so an empty structure decodes to a Position
         * with null coordinates.
         */
        @Serializable
        public static final class Position {
            public static final Companion Companion = new Companion(null);

            /**
             * Null when coo was absent, was an explicit null, or was dropped by the
             * default-arguments constructor.
             */
            public final Location2 coordinates;

            public Position(Location2 coordinates) {
                this.coordinates = coordinates;
            }

            public static final void writeSelf(Position self, CompositeEncoder output, SerialDescriptor serialDesc) {
                // Coordinates are omitted when null unless the format asks for defaults; when they
                // are written, LocationArraySerializer decides how the Location2 appears on the
                // wire.
                if (!Intrinsics.areEqual(self.coordinates, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                    output.encodeNullableSerializableElement(serialDesc, 0, LocationArraySerializer.INSTANCE, self.coordinates);
                }
            }

            /**
             * Unlike the records with required elements, a clear bit here never throws; seen = 0
             * yields null coordinates.
             */
            public Position(int seen, Location2 coordinates, SerializationConstructorMarker marker) {
                if ((seen & 1) != 0) {
                    this.coordinates = coordinates;
                } else {
                    this.coordinates = null;
                }
            }

            // Default-arguments constructor: bit 1 of the mask replaces the coordinates with null
            public Position(Location2 coordinates, int mask, DefaultConstructorMarker marker) {
                this((mask & 1) != 0 ? null : coordinates);
            }

            public Position() {
                // Mask 1 sets the only bit, so the null argument is discarded and the result has
                // null coordinates.
                this(null, 1, null);
            }

            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof Position) {
                        Position other = (Position) o;
                        if (Intrinsics.areEqual(coordinates, other.coordinates)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return coordinates != null ? coordinates.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "Position(coordinates=" + coordinates + ")";
            }

            public static final class Companion {
                public Companion() {}

                public Companion(DefaultConstructorMarker marker) {
                    this();
                }
            }

            public static final class Serializer implements GeneratedSerializer<Position> {
                public static final Serializer INSTANCE = new Serializer();
                public static final SerialDescriptor descriptor;

                static {
                    PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesData.Cellular.Position", INSTANCE, 1);
                    // Added with isOptional true, which matches the null used when coo is missing.
                    desc.addElement("coo", true);
                    descriptor = desc;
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
                public KSerializer<?>[] childSerializers() {
                    // The child serializer is the nullable wrapper around LocationArraySerializer
                    // because coordinates can be null.
                    return new KSerializer[]{BuiltinSerializersKt.getNullable(LocationArraySerializer.INSTANCE)};
                }

                @Override
                public Position deserialize(Decoder decoder) {
                    SerialDescriptor desc = descriptor;
                    CompositeDecoder dec = decoder.beginStructure(desc);
                    Location2 coordinates;
                    int seen;
                    if (!dec.decodeSequentially()) {
                        coordinates = null;
                        seen = 0;
                        while (true) {
                            int index = dec.decodeElementIndex(desc);
                            if (index == -1) {
                                break;
                            }
                            if (index != 0) {
                                throw new UnknownFieldException(index);
                            }
                            // Decodes through the nullable path, so an explicit null for coo is
                            // accepted and still sets bit 1.
                            coordinates = dec.decodeNullableSerializableElement(desc, 0, LocationArraySerializer.INSTANCE, coordinates);
                            seen |= 1;
                        }
                    } else {
                        coordinates = dec.decodeNullableSerializableElement(desc, 0, LocationArraySerializer.INSTANCE, null);
                        seen = Integer.MAX_VALUE;
                    }
                    dec.endStructure(desc);
                    return new Position(seen, coordinates, null);
                }

                @Override
                public void serialize(Encoder encoder, Position value) {
                    SerialDescriptor desc = descriptor;
                    CompositeEncoder out = encoder.beginStructure(desc);
                    Position.writeSelf(value, out, desc);
                    out.endStructure(desc);
                }
            }
        }

        /**
         * Network details of the cellular module. Status, ICCID and rssi are required elements,
         * while mode and IMSI may be absent. The element order status, mode, ICCID, IMSI, rssi
         * fixes indices 0 to 4 and the seen bits 1 through 0x10.
         */
        @Serializable
        public static final class Network {
            public static final Companion Companion = new Companion(null);

            public final Status status;
            public final Mode mode;
            public final String iccid;
            public final String imsi;
            /**
             * Required int read from element rssi. If the element is missing, the constructor
             * throws rather than keep the 0 that the decode loop starts with.
             */
            public final int receivedSignalStrength;

            // Deserialization constructor: mode and IMSI are optional
            public Network(int seen, Status status, Mode mode, String iccid, String imsi, int receivedSignalStrength, SerializationConstructorMarker marker) {
                // Required and optional checks interleave in element order. Example: seen = 21
                // (binary 10101: status, ICCID, rssi) succeeds with mode and imsi null, while seen
                // = 11 (binary 01011: status, mode, IMSI) passes status and then throws for ICCID.
                if ((seen & 1) == 0) {
                    throw new MissingFieldException("status");
                }
                this.status = status;
                if ((seen & 2) != 0) {
                    this.mode = mode;
                } else {
                    this.mode = null;
                }
                if ((seen & 4) == 0) {
                    throw new MissingFieldException("ICCID");
                }
                this.iccid = iccid;
                if ((seen & 8) != 0) {
                    this.imsi = imsi;
                } else {
                    this.imsi = null;
                }
                if ((seen & 0x10) == 0) {
                    throw new MissingFieldException("rssi");
                }
                this.receivedSignalStrength = receivedSignalStrength;
            }

            public static final void writeSelf(Network self, CompositeEncoder output, SerialDescriptor serialDesc) {
                // Required elements 0, 2 and 4 are written every time. The optional mode and IMSI
                // between them are written only when non-null or when defaults are requested, so
                // the index order stays ascending.
                output.encodeSerializableElement(serialDesc, 0, Status.Serializer.INSTANCE, self.status);
                if (!Intrinsics.areEqual(self.mode, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                    output.encodeNullableSerializableElement(serialDesc, 1, Mode.Serializer.INSTANCE, self.mode);
                }
                output.encodeStringElement(serialDesc, 2, self.iccid);
                if (!Intrinsics.areEqual(self.imsi, null) || output.shouldEncodeElementDefault(serialDesc, 3)) {
                    output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, self.imsi);
                }
                output.encodeIntElement(serialDesc, 4, self.receivedSignalStrength);
            }

            /**
             * Returns the rssi int as decoded; no scaling or range check is applied here.
             */
            public final int getReceivedSignalStrength() {
                return receivedSignalStrength;
            }

            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof Network) {
                        Network other = (Network) o;
                        // All five fields take part, and the two optional ones are compared
                        // null-safely.
                        if (Intrinsics.areEqual(status, other.status) && Intrinsics.areEqual(mode, other.mode)
                                && Intrinsics.areEqual(iccid, other.iccid) && Intrinsics.areEqual(imsi, other.imsi)
                                && receivedSignalStrength == other.receivedSignalStrength) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                int result = (status != null ? status.hashCode() : 0) * 31;
                result = (result + (mode != null ? mode.hashCode() : 0)) * 31;
                result = (result + (iccid != null ? iccid.hashCode() : 0)) * 31;
                // Folds status, mode, iccid and imsi in field order with 0 for null, then adds the
                // rssi int last.
                return (result + (imsi != null ? imsi.hashCode() : 0)) * 31 + receivedSignalStrength;
            }

            @Override
            public String toString() {
                return "Network(status=" + status + ", mode=" + mode + ", iccid=" + iccid + ", imsi=" + imsi
                        + ", receivedSignalStrength=" + receivedSignalStrength + ")";
            }

            /**
             * Connection state with two labels. Unlike the other Labeled enums in this file, its
             * serializer gets no explicit fallback constant.
             */
            @Serializable(with = Status.Serializer.class)
            public enum Status implements Labeled {
                CONNECTED("connected"),
                DISCONNECTED("disconnected");

                public final String label;

                Status(String label) {
                    this.label = label;
                }

                @Override
                public String label() {
                    return label;
                }

                public static final class Serializer extends EnumSerializer<Status> {
                    public static final Serializer INSTANCE = new Serializer();

                    // Leaves the fallback value to the serializer's default
                    public Serializer() {
                        super("ModulesData.Cellular.Network.Status", Status.values(), SerializationKt.enumSerialNames(Status.values()), null,
                                8, null);
                    }
                }
            }

            /**
             * Network access technology labels. Each label() returns the string given to its
             * constant, for example "Cat-M1" for CAT_M1 and "UNK" for UNKNOWN, which is also the
             * fallback its serializer is given.
             */
            @Serializable(with = Mode.Serializer.class)
            public enum Mode implements Labeled {
                GSM("GSM"),
                GPRS("GPRS"),
                EDGE("EDGE"),
                CAT_M1("Cat-M1"),
                CAT_NB1("Cat-NB1"),
                NONE("NONE"),
                UNKNOWN("UNK");

                public final String label;

                Mode(String label) {
                    this.label = label;
                }

                @Override
                public String label() {
                    return label;
                }

                // Unrecognised labels fall back to UNKNOWN
                public static final class Serializer extends EnumSerializer<Mode> {
                    public static final Serializer INSTANCE = new Serializer();

                    public Serializer() {
                        super("ModulesData.Cellular.Network.Mode", Mode.values(), SerializationKt.enumSerialNames(Mode.values()),
                                Mode.UNKNOWN);
                    }
                }
            }

            public static final class Companion {
                public Companion() {}

                public Companion(DefaultConstructorMarker marker) {
                    this();
                }
            }

            public static final class Serializer implements GeneratedSerializer<Network> {
                public static final Serializer INSTANCE = new Serializer();
                public static final SerialDescriptor descriptor;

                static {
                    // Five elements: mode and IMSI are added as optional and the other three as
                    // required, matching the constructor's checks.
                    PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesData.Cellular.Network", INSTANCE, 5);
                    desc.addElement("status", false);
                    desc.addElement("mode", true);
                    desc.addElement("ICCID", false);
                    desc.addElement("IMSI", true);
                    desc.addElement("rssi", false);
                    descriptor = desc;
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
                public KSerializer<?>[] childSerializers() {
                    // Nullable wrappers appear exactly at the optional indices 1 and 3; the
                    // required elements use plain serializers.
                    return new KSerializer[]{Status.Serializer.INSTANCE, BuiltinSerializersKt.getNullable(Mode.Serializer.INSTANCE),
                            StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), IntSerializer.INSTANCE};
                }

                @Override
                public Network deserialize(Decoder decoder) {
                    SerialDescriptor desc = descriptor;
                    CompositeDecoder dec = decoder.beginStructure(desc);
                    Status status;
                    Mode mode;
                    String iccid;
                    String imsi;
                    int receivedSignalStrength;
                    int seen;
                    // Out-of-order decoding. The placeholders null and 0 stand until each element
                    // arrives, and index 2 reads a plain string because ICCID is not nullable.
                    if (!dec.decodeSequentially()) {
                        status = null;
                        mode = null;
                        iccid = null;
                        imsi = null;
                        receivedSignalStrength = 0;
                        seen = 0;
                        while (true) {
                            int index = dec.decodeElementIndex(desc);
                            if (index == -1) {
                                break;
                            }
                            if (index == 0) {
                                status = dec.decodeSerializableElement(desc, 0, Status.Serializer.INSTANCE, status);
                                seen |= 1;
                            } else if (index == 1) {
                                mode = dec.decodeNullableSerializableElement(desc, 1, Mode.Serializer.INSTANCE, mode);
                                seen |= 2;
                            } else if (index == 2) {
                                iccid = dec.decodeStringElement(desc, 2);
                                seen |= 4;
                            } else if (index == 3) {
                                imsi = dec.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, imsi);
                                seen |= 8;
                            } else if (index == 4) {
                                receivedSignalStrength = dec.decodeIntElement(desc, 4);
                                seen |= 0x10;
                            } else {
                                throw new UnknownFieldException(index);
                            }
                        }
                    } else {
                        // Sequential reads must follow descriptor order exactly, since the format
                        // supplies elements by position in this mode.
                        status = dec.decodeSerializableElement(desc, 0, Status.Serializer.INSTANCE, null);
                        mode = dec.decodeNullableSerializableElement(desc, 1, Mode.Serializer.INSTANCE, null);
                        iccid = dec.decodeStringElement(desc, 2);
                        imsi = dec.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, null);
                        receivedSignalStrength = dec.decodeIntElement(desc, 4);
                        seen = Integer.MAX_VALUE;
                    }
                    dec.endStructure(desc);
                    return new Network(seen, status, mode, iccid, imsi, receivedSignalStrength, null);
                }

                @Override
                public void serialize(Encoder encoder, Network value) {
                    SerialDescriptor desc = descriptor;
                    CompositeEncoder out = encoder.beginStructure(desc);
                    Network.writeSelf(value, out, desc);
                    out.endStructure(desc);
                }
            }
        }

        public static final class Companion {
            public Companion() {}

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        /**
         * Serializer for Cellular. Its seven-element descriptor drives both deserialize and
         * writeSelf, and nested records go through their own Serializer.INSTANCE.
         */
        public static final class Serializer implements GeneratedSerializer<Cellular> {
            public static final Serializer INSTANCE = new Serializer();
            public static final SerialDescriptor descriptor;

            static {
                // stat, vers and batt are required; mode, geo, gps and network are optional and
                // map to the mode, geoFence, position and network fields.
                PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesData.Cellular", INSTANCE, 7);
                desc.addElement("stat", false);
                desc.addElement("vers", false);
                desc.addElement("batt", false);
                desc.addElement("mode", true);
                desc.addElement("geo", true);
                desc.addElement("gps", true);
                desc.addElement("network", true);
                descriptor = desc;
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
            public KSerializer<?>[] childSerializers() {
                // Order mirrors the descriptor. The optional records use nullable wrappers, while
                // Battery stays non-nullable because it is required.
                return new KSerializer[]{StringSerializer.INSTANCE, DoubleSerializer.INSTANCE, Battery.Serializer.INSTANCE,
                        BuiltinSerializersKt.getNullable(Mode.Serializer.INSTANCE), BuiltinSerializersKt.getNullable(GeoFence.Serializer.INSTANCE),
                        BuiltinSerializersKt.getNullable(Position.Serializer.INSTANCE), BuiltinSerializersKt.getNullable(Network.Serializer.INSTANCE)};
            }

            @Override
            public Cellular deserialize(Decoder decoder) {
                SerialDescriptor desc = descriptor;
                CompositeDecoder dec = decoder.beginStructure(desc);
                String status;
                double firmwareVersion;
                Battery battery;
                Mode mode;
                GeoFence geoFence;
                Position position;
                Network network;
                int seen;
                if (!dec.decodeSequentially()) {
                    status = null;
                    firmwareVersion = 0.0;
                    battery = null;
                    mode = null;
                    geoFence = null;
                    position = null;
                    network = null;
                    seen = 0;
                    // The labelled loop lets case -1 leave the while from inside the switch; a
                    // plain break would only exit the switch.
                    decodeLoop:
                    while (true) {
                        int index = dec.decodeElementIndex(desc);
                        switch (index) {
                            case -1:
                                break decodeLoop;
                            case 0:
                                status = dec.decodeStringElement(desc, 0);
                                seen |= 1;
                                break;
                            case 1:
                                firmwareVersion = dec.decodeDoubleElement(desc, 1);
                                seen |= 2;
                                break;
                            case 2:
                                // Nested records pass their current local as the previous value.
                                // Each nested deserialize builds a new instance, so a repeated key
                                // replaces the earlier record.
                                battery = dec.decodeSerializableElement(desc, 2, Battery.Serializer.INSTANCE, battery);
                                seen |= 4;
                                break;
                            case 3:
                                mode = dec.decodeNullableSerializableElement(desc, 3, Mode.Serializer.INSTANCE, mode);
                                seen |= 8;
                                break;
                            case 4:
                                geoFence = dec.decodeNullableSerializableElement(desc, 4, GeoFence.Serializer.INSTANCE, geoFence);
                                seen |= 0x10;
                                break;
                            case 5:
                                position = dec.decodeNullableSerializableElement(desc, 5, Position.Serializer.INSTANCE, position);
                                seen |= 0x20;
                                break;
                            case 6:
                                network = dec.decodeNullableSerializableElement(desc, 6, Network.Serializer.INSTANCE, network);
                                seen |= 0x40;
                                break;
                            default:
                                throw new UnknownFieldException(index);
                        }
                    }
                } else {
                    status = dec.decodeStringElement(desc, 0);
                    firmwareVersion = dec.decodeDoubleElement(desc, 1);
                    battery = dec.decodeSerializableElement(desc, 2, Battery.Serializer.INSTANCE, null);
                    mode = dec.decodeNullableSerializableElement(desc, 3, Mode.Serializer.INSTANCE, null);
                    geoFence = dec.decodeNullableSerializableElement(desc, 4, GeoFence.Serializer.INSTANCE, null);
                    position = dec.decodeNullableSerializableElement(desc, 5, Position.Serializer.INSTANCE, null);
                    network = dec.decodeNullableSerializableElement(desc, 6, Network.Serializer.INSTANCE, null);
                    seen = Integer.MAX_VALUE;
                }
                dec.endStructure(desc);
                // Validation happens only here: the seen mask built above decides which required
                // elements were missing.
                return new Cellular(seen, status, firmwareVersion, battery, mode, geoFence, position, network, null);
            }

            @Override
            public void serialize(Encoder encoder, Cellular value) {
                SerialDescriptor desc = descriptor;
                CompositeEncoder out = encoder.beginStructure(desc);
                Cellular.writeSelf(value, out, desc);
                out.endStructure(desc);
            }
        }
    }

    /**
     * Digital fence module record with one required string element, stat, which writeSelf always
     * emits.
     */
    @Serializable
    public static final class DigitalFence {
        public static final Companion Companion = new Companion(null);

        public final String status;

        /**
         * Bit 1 of seen must be set; otherwise decoding ends with MissingFieldException for stat.
         */
        public DigitalFence(int seen, String status, SerializationConstructorMarker marker) {
            if ((seen & 1) == 0) {
                throw new MissingFieldException("stat");
            }
            this.status = status;
        }

        public static final void writeSelf(DigitalFence self, CompositeEncoder output, SerialDescriptor serialDesc) {
            output.encodeStringElement(serialDesc, 0, self.status);
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof DigitalFence) {
                    DigitalFence other = (DigitalFence) o;
                    if (Intrinsics.areEqual(status, other.status)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return status != null ? status.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "DigitalFence(status=" + status + ")";
        }

        public static final class Companion {
            public Companion() {}

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final class Serializer implements GeneratedSerializer<DigitalFence> {
            public static final Serializer INSTANCE = new Serializer();
            public static final SerialDescriptor descriptor;

            static {
                // One required element, stat, at index 0, which matches the single seen bit
                // checked by the constructor.
                PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesData.DigitalFence", INSTANCE, 1);
                desc.addElement("stat", false);
                descriptor = desc;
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
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE};
            }

            @Override
            public DigitalFence deserialize(Decoder decoder) {
                SerialDescriptor desc = descriptor;
                CompositeDecoder dec = decoder.beginStructure(desc);
                String status;
                int seen;
                if (!dec.decodeSequentially()) {
                    status = null;
                    seen = 0;
                    while (true) {
                        int index = dec.decodeElementIndex(desc);
                        if (index == -1) {
                            break;
                        }
                        if (index != 0) {
                            throw new UnknownFieldException(index);
                        }
                        // A plain string decode, because status is not nullable; a repeated stat
                        // key overwrites the earlier value.
                        status = dec.decodeStringElement(desc, 0);
                        seen |= 1;
                    }
                } else {
                    status = dec.decodeStringElement(desc, 0);
                    seen = Integer.MAX_VALUE;
                }
                dec.endStructure(desc);
                return new DigitalFence(seen, status, null);
            }

            @Override
            public void serialize(Encoder encoder, DigitalFence value) {
                SerialDescriptor desc = descriptor;
                CompositeEncoder out = encoder.beginStructure(desc);
                DigitalFence.writeSelf(value, out, desc);
                out.endStructure(desc);
            }
        }
    }

    /**
     * Height adjustment module with two required elements: stat as a string and error as an int.
     */
    @Serializable
    public static final class HeightAdjustment {
        public static final Companion Companion = new Companion(null);

        public final String status;
        public final int error;

        /**
         * Example: seen = 1 (stat only) throws for error, while seen = 3 keeps both values.
         */
        public HeightAdjustment(int seen, String status, int error, SerializationConstructorMarker marker) {
            if ((seen & 1) == 0) {
                throw new MissingFieldException("stat");
            }
            this.status = status;
            if ((seen & 2) == 0) {
                throw new MissingFieldException("error");
            }
            this.error = error;
        }

        public static final void writeSelf(HeightAdjustment self, CompositeEncoder output, SerialDescriptor serialDesc) {
            output.encodeStringElement(serialDesc, 0, self.status);
            output.encodeIntElement(serialDesc, 1, self.error);
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof HeightAdjustment) {
                    HeightAdjustment other = (HeightAdjustment) o;
                    if (Intrinsics.areEqual(status, other.status) && error == other.error) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: a null status with error 7 hashes to 0 * 31 + 7 = 7.
            return (status != null ? status.hashCode() : 0) * 31 + error;
        }

        @Override
        public String toString() {
            return "HeightAdjustment(status=" + status + ", error=" + error + ")";
        }

        public static final class Companion {
            public Companion() {}

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final class Serializer implements GeneratedSerializer<HeightAdjustment> {
            public static final Serializer INSTANCE = new Serializer();
            public static final SerialDescriptor descriptor;

            static {
                // stat and error are both required, at indices 0 and 1, which match bits 1 and 2
                // in seen.
                PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesData.HeightAdjustment", INSTANCE, 2);
                desc.addElement("stat", false);
                desc.addElement("error", false);
                descriptor = desc;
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
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE};
            }

            @Override
            public HeightAdjustment deserialize(Decoder decoder) {
                SerialDescriptor desc = descriptor;
                CompositeDecoder dec = decoder.beginStructure(desc);
                String status;
                int error;
                int seen;
                if (!dec.decodeSequentially()) {
                    status = null;
                    error = 0;
                    seen = 0;
                    while (true) {
                        int index = dec.decodeElementIndex(desc);
                        if (index == -1) {
                            break;
                        }
                        if (index == 0) {
                            status = dec.decodeStringElement(desc, 0);
                            seen |= 1;
                        } else if (index == 1) {
                            error = dec.decodeIntElement(desc, 1);
                            seen |= 2;
                        } else {
                            throw new UnknownFieldException(index);
                        }
                    }
                } else {
                    status = dec.decodeStringElement(desc, 0);
                    error = dec.decodeIntElement(desc, 1);
                    seen = Integer.MAX_VALUE;
                }
                dec.endStructure(desc);
                return new HeightAdjustment(seen, status, error, null);
            }

            @Override
            public void serialize(Encoder encoder, HeightAdjustment value) {
                SerialDescriptor desc = descriptor;
                CompositeEncoder out = encoder.beginStructure(desc);
                HeightAdjustment.writeSelf(value, out, desc);
                out.endStructure(desc);
            }
        }
    }

    /**
     * Radio link module with seven required elements: status and sync strings, a link flag read
     * through BoolIntSerializer, gateway and node versions as doubles, and gateway and node rssi
     * as ints. Any missing element fails decoding.
     */
    @Serializable
    public static final class RadioLink {
        public static final Companion Companion = new Companion(null);

        public final String status;
        public final String sync;
        /**
         * Stored as a primitive boolean; its wire form is handled by BoolIntSerializer rather than
         * the built-in boolean encoder.
         */
        public final boolean link;
        public final double gatewayVersion;
        public final double nodeVersion;
        public final int gatewayRssi;
        public final int nodeRssi;

        /**
         * Accessors expose only the two rssi values; the other fields are read directly.
         */
        public final int getGatewayRssi() {
            return gatewayRssi;
        }

        public final int getNodeRssi() {
            return nodeRssi;
        }

        // Deserialization constructor: all fields are required
        public RadioLink(int seen, String status, String sync, boolean link, double gatewayVersion, double nodeVersion, int gatewayRssi, int nodeRssi, SerializationConstructorMarker marker) {
            // Checks run in element order and stop at the first gap. Example: seen = 0x3F
            // (everything except dbn) stores the first six fields and then throws
            // MissingFieldException for dbn.
            if ((seen & 1) == 0) {
                throw new MissingFieldException("stat");
            }
            this.status = status;
            if ((seen & 2) == 0) {
                throw new MissingFieldException("sync");
            }
            this.sync = sync;
            if ((seen & 4) == 0) {
                throw new MissingFieldException("link");
            }
            this.link = link;
            if ((seen & 8) == 0) {
                throw new MissingFieldException("vg");
            }
            this.gatewayVersion = gatewayVersion;
            if ((seen & 0x10) == 0) {
                throw new MissingFieldException("vn");
            }
            this.nodeVersion = nodeVersion;
            if ((seen & 0x20) == 0) {
                throw new MissingFieldException("dbg");
            }
            this.gatewayRssi = gatewayRssi;
            if ((seen & 0x40) == 0) {
                throw new MissingFieldException("dbn");
            }
            this.nodeRssi = nodeRssi;
        }

        public static final void writeSelf(RadioLink self, CompositeEncoder output, SerialDescriptor serialDesc) {
            output.encodeStringElement(serialDesc, 0, self.status);
            output.encodeStringElement(serialDesc, 1, self.sync);
            // link is boxed to a Boolean to go through BoolIntSerializer; the other six elements
            // use primitive encoders.
            output.encodeSerializableElement(serialDesc, 2, BoolIntSerializer.INSTANCE, self.link);
            output.encodeDoubleElement(serialDesc, 3, self.gatewayVersion);
            output.encodeDoubleElement(serialDesc, 4, self.nodeVersion);
            output.encodeIntElement(serialDesc, 5, self.gatewayRssi);
            output.encodeIntElement(serialDesc, 6, self.nodeRssi);
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof RadioLink) {
                    RadioLink other = (RadioLink) o;
                    if (Intrinsics.areEqual(status, other.status) && Intrinsics.areEqual(sync, other.sync) && link == other.link
                            && Double.compare(gatewayVersion, other.gatewayVersion) == 0
                            && Double.compare(nodeVersion, other.nodeVersion) == 0 && gatewayRssi == other.gatewayRssi
                            && nodeRssi == other.nodeRssi) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = (status != null ? status.hashCode() : 0) * 31;
            result = (result + (sync != null ? sync.hashCode() : 0)) * 31;
            // The boolean folds in as 1 or 0, and the remaining values follow in field order, each
            // step multiplied by 31.
            return ((((result + (link ? 1 : 0)) * 31 + Double.hashCode(gatewayVersion)) * 31 + Double.hashCode(nodeVersion)) * 31
                    + gatewayRssi) * 31 + nodeRssi;
        }

        @Override
        public String toString() {
            return "RadioLink(status=" + status + ", sync=" + sync + ", link=" + link + ", gatewayVersion=" + gatewayVersion
                    + ", nodeVersion=" + nodeVersion + ", gatewayRssi=" + gatewayRssi + ", nodeRssi=" + nodeRssi + ")";
        }

        public static final class Companion {
            public Companion() {}

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final class Serializer implements GeneratedSerializer<RadioLink> {
            public static final Serializer INSTANCE = new Serializer();
            public static final SerialDescriptor descriptor;

            static {
                // All seven elements are required. The names vg, vn, dbg and dbn map to
                // gatewayVersion, nodeVersion, gatewayRssi and nodeRssi.
                PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesData.RadioLink", INSTANCE, 7);
                desc.addElement("stat", false);
                desc.addElement("sync", false);
                desc.addElement("link", false);
                desc.addElement("vg", false);
                desc.addElement("vn", false);
                desc.addElement("dbg", false);
                desc.addElement("dbn", false);
                descriptor = desc;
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
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, BoolIntSerializer.INSTANCE,
                        DoubleSerializer.INSTANCE, DoubleSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
            }

            @Override
            public RadioLink deserialize(Decoder decoder) {
                SerialDescriptor desc = descriptor;
                CompositeDecoder dec = decoder.beginStructure(desc);
                String status;
                String sync;
                boolean link;
                double gatewayVersion;
                double nodeVersion;
                int gatewayRssi;
                int nodeRssi;
                int seen;
                if (!dec.decodeSequentially()) {
                    status = null;
                    sync = null;
                    link = false;
                    gatewayVersion = 0.0;
                    nodeVersion = 0.0;
                    gatewayRssi = 0;
                    nodeRssi = 0;
                    seen = 0;
                    decodeLoop:
                    while (true) {
                        int index = dec.decodeElementIndex(desc);
                        switch (index) {
                            case -1:
                                break decodeLoop;
                            case 0:
                                status = dec.decodeStringElement(desc, 0);
                                seen |= 1;
                                break;
                            case 1:
                                sync = dec.decodeStringElement(desc, 1);
                                seen |= 2;
                                break;
                            case 2:
                                // BoolIntSerializer returns a Boolean that is unboxed with
                                // booleanValue(); the current link is passed boxed as the previous
                                // value.
                                link = dec.decodeSerializableElement(desc, 2, BoolIntSerializer.INSTANCE, link).booleanValue();
                                seen |= 4;
                                break;
                            case 3:
                                gatewayVersion = dec.decodeDoubleElement(desc, 3);
                                seen |= 8;
                                break;
                            case 4:
                                nodeVersion = dec.decodeDoubleElement(desc, 4);
                                seen |= 0x10;
                                break;
                            case 5:
                                gatewayRssi = dec.decodeIntElement(desc, 5);
                                seen |= 0x20;
                                break;
                            case 6:
                                nodeRssi = dec.decodeIntElement(desc, 6);
                                seen |= 0x40;
                                break;
                            default:
                                throw new UnknownFieldException(index);
                        }
                    }
                } else {
                    status = dec.decodeStringElement(desc, 0);
                    sync = dec.decodeStringElement(desc, 1);
                    // Boolean.FALSE serves as the previous value because nothing has been decoded
                    // yet.
                    link = dec.decodeSerializableElement(desc, 2, BoolIntSerializer.INSTANCE, Boolean.FALSE).booleanValue();
                    gatewayVersion = dec.decodeDoubleElement(desc, 3);
                    nodeVersion = dec.decodeDoubleElement(desc, 4);
                    gatewayRssi = dec.decodeIntElement(desc, 5);
                    nodeRssi = dec.decodeIntElement(desc, 6);
                    seen = Integer.MAX_VALUE;
                }
                dec.endStructure(desc);
                return new RadioLink(seen, status, sync, link, gatewayVersion, nodeVersion, gatewayRssi, nodeRssi, null);
            }

            @Override
            public void serialize(Encoder encoder, RadioLink value) {
                SerialDescriptor desc = descriptor;
                CompositeEncoder out = encoder.beginStructure(desc);
                RadioLink.writeSelf(value, out, desc);
                out.endStructure(desc);
            }
        }
    }

    /**
     * Ultrasonic module record with one required string element, stat, shaped like DigitalFence
     * and VoiceControl.
     */
    @Serializable
    public static final class Ultrasonic {
        public static final Companion Companion = new Companion(null);

        public final String status;

        /**
         * Throws MissingFieldException for stat when bit 1 of seen is clear.
         */
        public Ultrasonic(int seen, String status, SerializationConstructorMarker marker) {
            if ((seen & 1) == 0) {
                throw new MissingFieldException("stat");
            }
            this.status = status;
        }

        public static final void writeSelf(Ultrasonic self, CompositeEncoder output, SerialDescriptor serialDesc) {
            output.encodeStringElement(serialDesc, 0, self.status);
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Ultrasonic) {
                    Ultrasonic other = (Ultrasonic) o;
                    if (Intrinsics.areEqual(status, other.status)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return status != null ? status.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Ultrasonic(status=" + status + ")";
        }

        public static final class Companion {
            public Companion() {}

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final class Serializer implements GeneratedSerializer<Ultrasonic> {
            public static final Serializer INSTANCE = new Serializer();
            public static final SerialDescriptor descriptor;

            static {
                // A single required element stat at index 0.
                PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesData.Ultrasonic", INSTANCE, 1);
                desc.addElement("stat", false);
                descriptor = desc;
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
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE};
            }

            @Override
            public Ultrasonic deserialize(Decoder decoder) {
                SerialDescriptor desc = descriptor;
                CompositeDecoder dec = decoder.beginStructure(desc);
                String status;
                int seen;
                if (!dec.decodeSequentially()) {
                    status = null;
                    seen = 0;
                    while (true) {
                        int index = dec.decodeElementIndex(desc);
                        if (index == -1) {
                            break;
                        }
                        // Any index other than 0 or -1 throws UnknownFieldException.
                        if (index != 0) {
                            throw new UnknownFieldException(index);
                        }
                        status = dec.decodeStringElement(desc, 0);
                        seen |= 1;
                    }
                } else {
                    status = dec.decodeStringElement(desc, 0);
                    seen = Integer.MAX_VALUE;
                }
                dec.endStructure(desc);
                return new Ultrasonic(seen, status, null);
            }

            @Override
            public void serialize(Encoder encoder, Ultrasonic value) {
                SerialDescriptor desc = descriptor;
                CompositeEncoder out = encoder.beginStructure(desc);
                Ultrasonic.writeSelf(value, out, desc);
                out.endStructure(desc);
            }
        }
    }

    /**
     * Voice control module record with one required string element, stat.
     */
    @Serializable
    public static final class VoiceControl {
        public static final Companion Companion = new Companion(null);

        public final String status;

        /**
         * Throws MissingFieldException for stat when bit 1 of seen is clear; sequential decoding
         * always passes this check.
         */
        public VoiceControl(int seen, String status, SerializationConstructorMarker marker) {
            if ((seen & 1) == 0) {
                throw new MissingFieldException("stat");
            }
            this.status = status;
        }

        public static final void writeSelf(VoiceControl self, CompositeEncoder output, SerialDescriptor serialDesc) {
            output.encodeStringElement(serialDesc, 0, self.status);
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof VoiceControl) {
                    VoiceControl other = (VoiceControl) o;
                    if (Intrinsics.areEqual(status, other.status)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return status != null ? status.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "VoiceControl(status=" + status + ")";
        }

        public static final class Companion {
            public Companion() {}

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final class Serializer implements GeneratedSerializer<VoiceControl> {
            public static final Serializer INSTANCE = new Serializer();
            public static final SerialDescriptor descriptor;

            static {
                // A single required element stat at index 0.
                PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesData.VoiceControl", INSTANCE, 1);
                desc.addElement("stat", false);
                descriptor = desc;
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
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE};
            }

            @Override
            public VoiceControl deserialize(Decoder decoder) {
                SerialDescriptor desc = descriptor;
                CompositeDecoder dec = decoder.beginStructure(desc);
                String status;
                int seen;
                if (!dec.decodeSequentially()) {
                    status = null;
                    seen = 0;
                    while (true) {
                        int index = dec.decodeElementIndex(desc);
                        if (index == -1) {
                            break;
                        }
                        if (index != 0) {
                            throw new UnknownFieldException(index);
                        }
                        // A repeated stat key overwrites the earlier string and sets the same bit.
                        status = dec.decodeStringElement(desc, 0);
                        seen |= 1;
                    }
                } else {
                    status = dec.decodeStringElement(desc, 0);
                    seen = Integer.MAX_VALUE;
                }
                dec.endStructure(desc);
                return new VoiceControl(seen, status, null);
            }

            @Override
            public void serialize(Encoder encoder, VoiceControl value) {
                SerialDescriptor desc = descriptor;
                CompositeEncoder out = encoder.beginStructure(desc);
                VoiceControl.writeSelf(value, out, desc);
                out.endStructure(desc);
            }
        }
    }

    /**
     * Empty companion; its marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Top-level serializer with six optional, nullable elements, 4G, DF, EA, RL, US and VC, at
     * indices 0 to 5; each delegates to that module's serializer.
     */
    public static final class Serializer implements GeneratedSerializer<ModulesData> {
        public static final Serializer INSTANCE = new Serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Every element is added as optional, so input containing none of them decodes to a
            // ModulesData with six null modules.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesData", INSTANCE, 6);
            desc.addElement("4G", true);
            desc.addElement("DF", true);
            desc.addElement("EA", true);
            desc.addElement("RL", true);
            desc.addElement("US", true);
            desc.addElement("VC", true);
            descriptor = desc;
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
        public KSerializer<?>[] childSerializers() {
            // All six children are nullable wrappers, matching the nullable decode and encode
            // calls below.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(Cellular.Serializer.INSTANCE),
                    BuiltinSerializersKt.getNullable(DigitalFence.Serializer.INSTANCE), BuiltinSerializersKt.getNullable(HeightAdjustment.Serializer.INSTANCE),
                    BuiltinSerializersKt.getNullable(RadioLink.Serializer.INSTANCE), BuiltinSerializersKt.getNullable(Ultrasonic.Serializer.INSTANCE),
                    BuiltinSerializersKt.getNullable(VoiceControl.Serializer.INSTANCE)};
        }

        @Override
        public ModulesData deserialize(Decoder decoder) {
            SerialDescriptor desc = descriptor;
            CompositeDecoder dec = decoder.beginStructure(desc);
            // cellular starts as null here for both branches; the other locals are set inside
            // whichever branch runs.
            Cellular cellular = null;
            DigitalFence digitalFence;
            HeightAdjustment heightAdjustment;
            RadioLink radioLink;
            Ultrasonic ultrasonic;
            VoiceControl voiceControl;
            int seen;
            if (!dec.decodeSequentially()) {
                digitalFence = null;
                heightAdjustment = null;
                radioLink = null;
                ultrasonic = null;
                voiceControl = null;
                seen = 0;
                decodeLoop:
                while (true) {
                    // Each element index sets its own bit. Example: input with only RL and VC
                    // gives seen = 8 | 0x20 = 40, leaving cellular, digitalFence, heightAdjustment
                    // and ultrasonic null.
                    int index = dec.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            break decodeLoop;
                        case 0:
                            cellular = dec.decodeNullableSerializableElement(desc, 0, Cellular.Serializer.INSTANCE, cellular);
                            seen |= 1;
                            break;
                        case 1:
                            digitalFence = dec.decodeNullableSerializableElement(desc, 1, DigitalFence.Serializer.INSTANCE, digitalFence);
                            seen |= 2;
                            break;
                        case 2:
                            heightAdjustment = dec.decodeNullableSerializableElement(desc, 2, HeightAdjustment.Serializer.INSTANCE, heightAdjustment);
                            seen |= 4;
                            break;
                        case 3:
                            radioLink = dec.decodeNullableSerializableElement(desc, 3, RadioLink.Serializer.INSTANCE, radioLink);
                            seen |= 8;
                            break;
                        case 4:
                            ultrasonic = dec.decodeNullableSerializableElement(desc, 4, Ultrasonic.Serializer.INSTANCE, ultrasonic);
                            seen |= 0x10;
                            break;
                        case 5:
                            voiceControl = dec.decodeNullableSerializableElement(desc, 5, VoiceControl.Serializer.INSTANCE, voiceControl);
                            seen |= 0x20;
                            break;
                        default:
                            // Indices above 5 throw UnknownFieldException; the format's own name
                            // lookup decides whether an unmatched input name ever reaches this
                            // point.
                            throw new UnknownFieldException(index);
                    }
                }
            } else {
                cellular = dec.decodeNullableSerializableElement(desc, 0, Cellular.Serializer.INSTANCE, null);
                digitalFence = dec.decodeNullableSerializableElement(desc, 1, DigitalFence.Serializer.INSTANCE, null);
                heightAdjustment = dec.decodeNullableSerializableElement(desc, 2, HeightAdjustment.Serializer.INSTANCE, null);
                radioLink = dec.decodeNullableSerializableElement(desc, 3, RadioLink.Serializer.INSTANCE, null);
                ultrasonic = dec.decodeNullableSerializableElement(desc, 4, Ultrasonic.Serializer.INSTANCE, null);
                voiceControl = dec.decodeNullableSerializableElement(desc, 5, VoiceControl.Serializer.INSTANCE, null);
                seen = Integer.MAX_VALUE;
            }
            dec.endStructure(desc);
            // No module is required, so this constructor only turns clear bits into nulls and
            // never throws.
            return new ModulesData(seen, cellular, digitalFence, heightAdjustment, radioLink, ultrasonic, voiceControl, null);
        }

        @Override
        public void serialize(Encoder encoder, ModulesData value) {
            SerialDescriptor desc = descriptor;
            CompositeEncoder out = encoder.beginStructure(desc);
            // Null modules are filtered out in writeSelf, not here.
            ModulesData.writeSelf(value, out, desc);
            out.endStructure(desc);
        }
    }
}
