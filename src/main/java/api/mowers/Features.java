/*
 * Holds a record of fourteen optional properties and converts it through kotlinx.serialization,
 * with each property falling back to a fixed default when absent. Doubles default to null and
 * booleans to false, except multiZonePercentage, which defaults to true; multiZoneZones defaults
 * to 4 and wifiPairing to the empty string. FeaturesSerializer decodes elements into locals while
 * setting one bit per element seen, and the seen-bit constructor puts in the default for each
 * clear bit. On writing, writeSelf skips each element equal to its default unless the encoder asks
 * for defaults. The same defaults are repeated in the mask constructor, the seen-bit constructor
 * and writeSelf, so changing one means changing all three.
 */
package api.mowers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Every element is registered as optional, so any subset of the fourteen wire names, including an
 * empty object, decodes without a missing-field error.
 */
@Serializable
public final class Features {
    /**
     * Companion declares nothing beyond its two constructors.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Element 0, seen bit 1; nullable, and null is the default that writeSelf omits unless
     * defaults are encoded.
     */
    public final Double autoLock;

    /**
     * Element 1, seen bit 2; defaults to null.
     */
    public final Double bluetoothControl;

    /**
     * Element 2, seen bit 4; defaults to false, so with defaults skipped only true is written.
     */
    public final boolean bluetoothPairing;

    /**
     * Element 3, seen bit 8; defaults to null.
     */
    public final Double digitalFenceSettings;

    /**
     * Element 4, seen bit 16; defaults to false.
     */
    public final boolean lock;

    /**
     * Element 5, seen bit 32; defaults to false.
     */
    public final boolean mqtt;

    /**
     * Element 6, seen bit 64; defaults to false.
     */
    public final boolean multiZone;

    /**
     * Element 7, seen bit 128; defaults to 4, not 0, so an absent element reads back as 4 and a
     * stored 4 is left out of output.
     */
    public final int multiZoneZones;

    /**
     * Element 8, seen bit 256; the only boolean defaulting to true, so writeSelf writes it only
     * when it is false unless defaults are encoded.
     */
    public final boolean multiZonePercentage;

    /**
     * Element 9, seen bit 512; defaults to null.
     */
    public final Double oneTimeScheduler;

    /**
     * Element 10, seen bit 1024; defaults to false.
     */
    public final boolean rainDelay;

    /**
     * Element 11, seen bit 2048; defaults to null.
     */
    public final Double rainDelayStart;

    /**
     * Element 12, seen bit 4096; defaults to false.
     */
    public final boolean unrestrictedMowingTime;

    /**
     * Element 13, seen bit 8192; non-null, and defaults to the empty string, which writeSelf omits
     * unless defaults are encoded.
     */
    public final String wifiPairing;

    /**
     * Stores the arguments as given without applying defaults; only wifiPairing is null-checked,
     * and that check reports the name "wifi_pairing".
     */
    public Features(
            Double autoLock,
            Double bluetoothControl,
            boolean bluetoothPairing,
            Double digitalFenceSettings,
            boolean lock,
            boolean mqtt,
            boolean multiZone,
            int multiZoneZones,
            boolean multiZonePercentage,
            Double oneTimeScheduler,
            boolean rainDelay,
            Double rainDelayStart,
            boolean unrestrictedMowingTime,
            String wifiPairing
    ) {
        Intrinsics.checkNotNullParameter(wifiPairing, "wifi_pairing");
        this.autoLock = autoLock;
        this.bluetoothControl = bluetoothControl;
        this.bluetoothPairing = bluetoothPairing;
        this.digitalFenceSettings = digitalFenceSettings;
        this.lock = lock;
        this.mqtt = mqtt;
        this.multiZone = multiZone;
        this.multiZoneZones = multiZoneZones;
        this.multiZonePercentage = multiZonePercentage;
        this.oneTimeScheduler = oneTimeScheduler;
        this.rainDelay = rainDelay;
        this.rainDelayStart = rainDelayStart;
        this.unrestrictedMowingTime = unrestrictedMowingTime;
        this.wifiPairing = wifiPairing;
    }

    // Used by the serializer; each bit of seen marks a field that was present in the input
    public Features(int seen,
                     Double autoLock,
                     Double bluetoothControl,
                     boolean bluetoothPairing,
                     Double digitalFenceSettings,
                     boolean lock,
                     boolean mqtt,
                     boolean multiZone,
                     int multiZoneZones,
                     boolean multiZonePercentage,
                     Double oneTimeScheduler,
                     boolean rainDelay,
                     Double rainDelayStart,
                     boolean unrestrictedMowingTime,
                     String wifiPairing,
          SerializationConstructorMarker
          serializationConstructorMarker
        ) {
            // A clear bit puts in the default instead of throwing. For example, seen = 16 keeps
            // only lock from the input, and every other field takes its default, including 4 for
            // multiZoneZones.
            if ((seen & 1) != 0) {
                this.autoLock = autoLock;
            } else {
                this.autoLock = (Double) null;
            }
            if ((seen & 2) != 0) {
                this.bluetoothControl = bluetoothControl;
            } else {
                this.bluetoothControl = (Double) null;
            }
            if ((seen & 4) != 0) {
                this.bluetoothPairing = bluetoothPairing;
            } else {
                this.bluetoothPairing = false; // default value
            }
            if ((seen & 8) != 0) {
                this.digitalFenceSettings = digitalFenceSettings;
            } else {
                this.digitalFenceSettings = (Double) null;
            }
            if ((seen & 16) != 0) {
                this.lock = lock;
            } else {
                this.lock = false; // default value
            }
            if ((seen & 32) != 0) {
                this.mqtt = mqtt;
            } else {
                this.mqtt = false; // default value
            }
            if ((seen & 64) != 0) {
                this.multiZone = multiZone;
            } else {
                this.multiZone = false; // default value
            }
            if ((seen & 128) != 0) {
                this.multiZoneZones = multiZoneZones;
            } else {
                // The deserializer's placeholder for this local is 0, so this branch is what turns
                // an absent element into 4.
                this.multiZoneZones = 4; // default value
            }
            if ((seen & 256) != 0) {
                this.multiZonePercentage = multiZonePercentage;
            } else {
                // Likewise replaces the deserializer's false placeholder with true when the
                // element was absent.
                this.multiZonePercentage = true; // default value
            }
            if ((seen & 512) != 0) {
                this.oneTimeScheduler = oneTimeScheduler;
            } else {
                this.oneTimeScheduler = (Double) null;
            }
            if ((seen & 1024) != 0) {
                this.rainDelay = rainDelay;
            } else {
                this.rainDelay = false; // default value
            }
            if ((seen & 2048) != 0) {
                this.rainDelayStart = rainDelayStart;
            } else {
                this.rainDelayStart = (Double) null;
            }
            if ((seen & 4096) != 0) {
                this.unrestrictedMowingTime = unrestrictedMowingTime;
            } else {
                this.unrestrictedMowingTime = false; // default value
            }
            if ((seen & 8192) != 0) {
                this.wifiPairing = wifiPairing;
            } else {
                // Replaces the null placeholder the deserializer keeps for an absent wifi_pairing,
                // so the field ends up non-null.
                this.wifiPairing = ""; // default value
            }
        }

        /**
         * Emits elements in index order 0 to 13, skipping each one that equals its default unless
         * shouldEncodeElementDefault is true for that index. With default encoding off, an
         * instance that matches every default except lock = true writes only the lock element.
         */
        public static final void writeSelf(
            Features self,
             CompositeEncoder output,
            SerialDescriptor serialDesc
        ) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            boolean notDefault;

        // Nullable Doubles are compared with null through Intrinsics.areEqual, so any number, even
        // 0.0, counts as non-default and is written.
        notDefault = !Intrinsics.areEqual(self.autoLock, (Double) null);
        if (notDefault || (output.shouldEncodeElementDefault(serialDesc, 0))) // encode when not the default value or when defaults are encoded
            {
                // Goes through the nullable path with DoubleSerializer, so under default encoding
                // a null value is handed to the encoder as null.
                output.encodeNullableSerializableElement(serialDesc, 0, DoubleSerializer.INSTANCE, self.autoLock);
            }
            if (!Intrinsics.areEqual(self.bluetoothControl, (Double) null) || output.shouldEncodeElementDefault(serialDesc, 1))
            {
                output.encodeNullableSerializableElement(serialDesc, 1, DoubleSerializer.INSTANCE, self.bluetoothControl);
            }
            // check for boolean primitive
            if (self.bluetoothPairing || output.shouldEncodeElementDefault(serialDesc, 2))
            {
                output.encodeBooleanElement(serialDesc, 2, self.bluetoothPairing);
            }
            if (!Intrinsics.areEqual(self.digitalFenceSettings, (Double) null) || output.shouldEncodeElementDefault(serialDesc, 3))
            {
                output.encodeNullableSerializableElement(serialDesc, 3, DoubleSerializer.INSTANCE, self.digitalFenceSettings);
            }
            if (self.lock || output.shouldEncodeElementDefault(serialDesc, 4))
            {
                output.encodeBooleanElement(serialDesc, 4, self.lock);
            }
            if (self.mqtt || output.shouldEncodeElementDefault(serialDesc, 5))
            {
                output.encodeBooleanElement(serialDesc, 5, self.mqtt);
            }
            if (self.multiZone || output.shouldEncodeElementDefault(serialDesc, 6))
            {
                output.encodeBooleanElement(serialDesc, 6, self.multiZone);
            }
            // check for numeric primitive
            notDefault = self.multiZoneZones != 4;
            // The test is against 4, the declared default, so 0 is written while 4 is skipped.
            if (notDefault || output.shouldEncodeElementDefault(serialDesc, 7))
            {
                output.encodeIntElement(serialDesc, 7, self.multiZoneZones);
            }
            // check for boolean primitive
            notDefault = !self.multiZonePercentage;
            // The test is inverted because the default is true: false is written, and true is
            // skipped unless defaults are encoded.
            if (notDefault || output.shouldEncodeElementDefault(serialDesc, 8))
            {
                output.encodeBooleanElement(serialDesc, 8, self.multiZonePercentage);
            }
            if (!Intrinsics.areEqual(self.oneTimeScheduler, (Double) null) || output.shouldEncodeElementDefault(serialDesc, 9))
            {
                output.encodeNullableSerializableElement(serialDesc, 9, DoubleSerializer.INSTANCE, self.oneTimeScheduler);
            }
            // check for boolean primitive
            if (self.rainDelay || output.shouldEncodeElementDefault(serialDesc, 10))
            {
                output.encodeBooleanElement(serialDesc, 10, self.rainDelay);
            }
            if (!Intrinsics.areEqual(self.rainDelayStart, (Double) null) || output.shouldEncodeElementDefault(serialDesc, 11))
            {
                output.encodeNullableSerializableElement(serialDesc, 11, DoubleSerializer.INSTANCE, self.rainDelayStart);
            }
            // check for boolean primitive
            if (self.unrestrictedMowingTime || output.shouldEncodeElementDefault(serialDesc, 12))
            {
                output.encodeBooleanElement(serialDesc, 12, self.unrestrictedMowingTime);
            }
            // Uses String equality with the empty string, so even a single space counts as set and
            // is written.
            if (!Intrinsics.areEqual(self.wifiPairing, "") || output.shouldEncodeElementDefault(serialDesc, 13))
            {
                output.encodeStringElement(serialDesc, 13, self.wifiPairing);
            }
        }

    /**
     * The getters return the stored values, which the public final fields also expose directly.
     */
    public final Double getAutoLock() {
        return this.autoLock;
    }

    public final Double getBluetoothControl() {
        return this.bluetoothControl;
    }

    public final boolean getBluetoothPairing() {
        return this.bluetoothPairing;
    }

    public final Double getDigitalFenceSettings() {
        return this.digitalFenceSettings;
    }

    public final boolean getLock() {
        return this.lock;
    }

    public final boolean getMqtt() {
        return this.mqtt;
    }

    public final boolean getMultiZone() {
        return this.multiZone;
    }

    public final boolean getMultiZonePercentage() {
        return this.multiZonePercentage;
    }

    public final Double getOneTimeScheduler() {
        return this.oneTimeScheduler;
    }

    public final boolean getRainDelay() {
        return this.rainDelay;
    }

    public final Double getRainDelayStart() {
        return this.rainDelayStart;
    }

    public final boolean getUnrestrictedMowingTime() {
        return this.unrestrictedMowingTime;
    }

    public final String getWifiPairing() {
        return this.wifiPairing;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public Features(Double autoLock, Double bluetoothControl, boolean bluetoothPairing, Double digitalFenceSettings,
            boolean lock, boolean mqtt, boolean multiZone, int multiZoneZones, boolean multiZonePercentage,
            Double oneTimeScheduler, boolean rainDelay, Double rainDelayStart, boolean unrestrictedMowingTime,
            String wifiPairing, int mask, DefaultConstructorMarker marker) {
        // Bits 0x1 to 0x2000 follow field order, and each set bit puts in that field's default,
        // which is not always null: 0x80 gives 4, 0x100 gives true and 0x2000 gives the empty
        // string. The 0x800 and 0x1000 tests use == 0 with swapped branches, which has the same
        // effect.
        this((mask & 1) != 0 ? null : autoLock, (mask & 2) != 0 ? null : bluetoothControl,
                (mask & 4) != 0 ? false : bluetoothPairing, (mask & 8) != 0 ? null : digitalFenceSettings,
                (mask & 0x10) != 0 ? false : lock, (mask & 0x20) != 0 ? false : mqtt,
                (mask & 0x40) != 0 ? false : multiZone, (mask & 0x80) != 0 ? 4 : multiZoneZones,
                (mask & 0x100) != 0 ? true : multiZonePercentage, (mask & 0x200) != 0 ? null : oneTimeScheduler,
                (mask & 0x400) != 0 ? false : rainDelay, (mask & 0x800) == 0 ? rainDelayStart : null,
                (mask & 0x1000) == 0 ? unrestrictedMowingTime : false, (mask & 0x2000) != 0 ? "" : wifiPairing);
    }

    /**
     * Mask 16383 is 0x3FFF, all fourteen bits, so every argument is replaced before the null check
     * runs: the 0 becomes 4, multiZonePercentage's false becomes true and the null wifiPairing
     * becomes the empty string.
     */
    public Features() {
        this((Double) null, null, false, null, false, false, false, 0, false, null, false, null, false, null, 16383, null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public boolean equals(Object other) {

        // Returns true at once for the same reference; otherwise all fourteen fields must match.
        // Primitives are compared with ==, and Doubles and the String with Intrinsics.areEqual,
        // which is null-safe and uses equals, so two NaN values match while 0.0 and -0.0 do not.
        if (this != other) {
            if ((other instanceof Features)) {

                Features that = (Features) other;
                 if ((!Intrinsics.areEqual(this.autoLock, that.autoLock))
                        || (!Intrinsics.areEqual(this.bluetoothControl, that.bluetoothControl))
                        || this.bluetoothPairing != that.bluetoothPairing
                        || (!Intrinsics.areEqual(this.digitalFenceSettings, that.digitalFenceSettings))
                        || this.lock != that.lock
                        || this.mqtt != that.mqtt
                        || this.multiZone != that.multiZone
                        || this.multiZoneZones != that.multiZoneZones
                        || this.multiZonePercentage != that.multiZonePercentage
                        || (!Intrinsics.areEqual(this.oneTimeScheduler, that.oneTimeScheduler))
                        || this.rainDelay != that.rainDelay
                        || (!Intrinsics.areEqual(this.rainDelayStart, that.rainDelayStart))
                        || this.unrestrictedMowingTime != that.unrestrictedMowingTime
                        || (!Intrinsics.areEqual(this.wifiPairing, that.wifiPairing))) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 0, so the first step leaves autoLock's hash alone; each later field multiplies
        // the running value by 31 before adding its own part, with booleans as 1 or 0, null
        // Doubles as 0, and int overflow wrapping.
        int hResult = 0;

        Double doubleValue = this.autoLock;

        hResult = (hResult * 31) + (doubleValue != null ? doubleValue.hashCode() : 0);
        doubleValue = this.bluetoothControl;

        hResult = (hResult * 31) + (doubleValue != null ? doubleValue.hashCode() : 0);
        boolean flag = this.bluetoothPairing;

        hResult = (hResult * 31) + (flag ? 1 : 0);
        doubleValue = this.digitalFenceSettings;

        hResult = (hResult * 31) + (doubleValue != null ? doubleValue.hashCode() : 0);
        flag = this.lock;

        hResult = (hResult * 31) + (flag ? 1 : 0);
        flag = this.mqtt;

        hResult = (hResult * 31) + (flag ? 1 : 0);
        flag = this.multiZone;

        hResult = (hResult * 31) + (flag ? 1 : 0);
        // The int is added directly as its own hash.
        hResult = (hResult * 31) + this.multiZoneZones ;
        flag = this.multiZonePercentage;

        hResult = (hResult * 31) + (flag ? 1 : 0);
        doubleValue = this.oneTimeScheduler;

        hResult = (hResult * 31) + (doubleValue != null ? doubleValue.hashCode() : 0);
        flag = this.rainDelay;

        hResult = (hResult * 31) + (flag ? 1 : 0);
        doubleValue = this.rainDelayStart;

        hResult = (hResult * 31) + (doubleValue != null ? doubleValue.hashCode() : 0);
        flag = this.unrestrictedMowingTime;

        hResult = (hResult * 31) + (flag ? 1 : 0);
        String text = this.wifiPairing;

        hResult = (hResult * 31) + (text != null ? text.hashCode() : 0);
        return hResult;
    }

    @Override
    public String toString() {
        // Labels use the snake_case wire names rather than the Java field names.
        return "Features(auto_lock=" + this.autoLock + ", bluetooth_control=" + this.bluetoothControl + ", bluetooth_pairing=" + this.bluetoothPairing + ", digital_fence_settings=" + this.digitalFenceSettings + ", lock=" + this.lock + ", mqtt=" + this.mqtt + ", multi_zone=" + this.multiZone + ", multi_zone_zones=" + this.multiZoneZones + ", multi_zone_percentage=" + this.multiZonePercentage + ", one_time_scheduler=" + this.oneTimeScheduler + ", rain_delay=" + this.rainDelay + ", rain_delay_start=" + this.rainDelayStart + ", unrestricted_mowing_time=" + this.unrestrictedMowingTime + ", wifi_pairing=" + this.wifiPairing + ")";
    }

    /**
     * Its descriptor, childSerializers, deserialize switch and writeSelf all use the same index
     * per field, so a new or reordered field must be changed in each of them.
     */
    public static final class FeaturesSerializer implements GeneratedSerializer<Features> {
        public static final FeaturesSerializer INSTANCE;
        public static final SerialDescriptor descriptor;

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
            DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            // The nullable-wrapped DoubleSerializer sits at 0, 1, 3, 9 and 11, IntSerializer at 7,
            // StringSerializer at 13 and BooleanSerializer at the other indices, matching the
            // field types.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(doubleSerializer),
                    BuiltinSerializersKt.getNullable(doubleSerializer),
                    booleanSerializer,
                    BuiltinSerializersKt.getNullable(doubleSerializer),
                    booleanSerializer,
                    booleanSerializer,
                    booleanSerializer,
                    IntSerializer.INSTANCE,
                    booleanSerializer,
                    BuiltinSerializersKt.getNullable(doubleSerializer),
                    booleanSerializer,
                    BuiltinSerializersKt.getNullable(doubleSerializer),
                    booleanSerializer,
                    StringSerializer.INSTANCE};
         }

        @Override
        public Features deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            Double autoLock;
            Double bluetoothControl;
            boolean bluetoothPairing;
            Double digitalFenceSettings;
            boolean lock;
            boolean mqtt;
            boolean multiZone;
            int multiZoneZones;
            boolean multiZonePercentage;
            Double oneTimeScheduler;
            boolean rainDelay;
            Double rainDelayStart;
            boolean unrestrictedMowingTime;
            String wifiPairing;
            int seen;
            // When the decoder does not promise sequential order, elements are pulled by index in
            // any order and any of them may be absent.
            if (!input.decodeSequentially()) {
                // These are placeholders, not defaults; multiZoneZones 0, multiZonePercentage
                // false and wifiPairing null become 4, true and the empty string in the
                // constructor when their bit stays clear.
                autoLock = null;
                seen = 0;
                oneTimeScheduler = null;
                rainDelayStart = null;
                digitalFenceSettings = null;
                bluetoothControl = null;
                unrestrictedMowingTime = false;
                wifiPairing = null;
                rainDelay = false;
                multiZoneZones = 0;
                multiZone = false;
                mqtt = false;
                multiZonePercentage = false;
                lock = false;
                bluetoothPairing = false;
                while (true) {
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        // -1 signals that no elements remain; this break leaves the switch, and
                        // the one after the switch leaves the loop.
                        case -1:
                            break;
                        case 0:
                            // The current local is passed as the previous value; if an element
                            // repeats, the local is overwritten and the same bit is set again.
                            autoLock = input.decodeNullableSerializableElement(desc, 0, DoubleSerializer.INSTANCE, autoLock);
                            seen |= 1;
                            continue;
                        case 1:
                            bluetoothControl = input.decodeNullableSerializableElement(desc, 1, DoubleSerializer.INSTANCE, bluetoothControl);
                            seen |= 2;
                            continue;
                        case 2:
                            bluetoothPairing = input.decodeBooleanElement(desc, 2);
                            seen |= 4;
                            continue;
                        case 3:
                            digitalFenceSettings = input.decodeNullableSerializableElement(desc, 3, DoubleSerializer.INSTANCE, digitalFenceSettings);
                            seen |= 8;
                            continue;
                        case 4:
                            lock = input.decodeBooleanElement(desc, 4);
                            seen |= 16;
                            continue;
                        case 5:
                            mqtt = input.decodeBooleanElement(desc, 5);
                            seen |= 32;
                            continue;
                        case 6:
                            multiZone = input.decodeBooleanElement(desc, 6);
                            seen |= 64;
                            continue;
                        case 7:
                            multiZoneZones = input.decodeIntElement(desc, 7);
                            seen |= 128;
                            continue;
                        case 8:
                            multiZonePercentage = input.decodeBooleanElement(desc, 8);
                            seen |= 256;
                            continue;
                        case 9:
                            oneTimeScheduler = input.decodeNullableSerializableElement(desc, 9, DoubleSerializer.INSTANCE, oneTimeScheduler);
                            seen |= 512;
                            continue;
                        case 10:
                            rainDelay = input.decodeBooleanElement(desc, 10);
                            seen |= 1024;
                            continue;
                        case 11:
                            rainDelayStart = input.decodeNullableSerializableElement(desc, 11, DoubleSerializer.INSTANCE, rainDelayStart);
                            seen |= 2048;
                            continue;
                        case 12:
                            unrestrictedMowingTime = input.decodeBooleanElement(desc, 12);
                            seen |= 4096;
                            continue;
                        case 13:
                            wifiPairing = input.decodeStringElement(desc, 13);
                            seen |= 8192;
                            continue;
                        // Any index beyond 13 aborts decoding with UnknownFieldException.
                        default:
                            throw new UnknownFieldException(index);
                    }
                    break;
                }
            } else {
                // Sequential decoding reads all fourteen elements in index order with null
                // previous values.
                DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
                autoLock = input.decodeNullableSerializableElement(desc, 0, doubleSerializer, null);
                bluetoothControl = input.decodeNullableSerializableElement(desc, 1, doubleSerializer, null);
                bluetoothPairing = input.decodeBooleanElement(desc, 2);
                digitalFenceSettings = input.decodeNullableSerializableElement(desc, 3, doubleSerializer, null);
                lock = input.decodeBooleanElement(desc, 4);
                mqtt = input.decodeBooleanElement(desc, 5);
                multiZone = input.decodeBooleanElement(desc, 6);
                multiZoneZones = input.decodeIntElement(desc, 7);
                multiZonePercentage = input.decodeBooleanElement(desc, 8);
                oneTimeScheduler = input.decodeNullableSerializableElement(desc, 9, doubleSerializer, null);
                rainDelay = input.decodeBooleanElement(desc, 10);
                rainDelayStart = input.decodeNullableSerializableElement(desc, 11, doubleSerializer, null);
                unrestrictedMowingTime = input.decodeBooleanElement(desc, 12);
                wifiPairing = input.decodeStringElement(desc, 13);
                // Integer.MAX_VALUE sets every bit, so no field takes a default in this branch.
                seen = Integer.MAX_VALUE;
            }

            // The structure is closed before construction, after every element has been read.
            input.endStructure(desc);
            // The trailing null fills the SerializationConstructorMarker slot, which only selects
            // the seen-bit constructor.
            return new Features(seen, autoLock, bluetoothControl, bluetoothPairing, digitalFenceSettings, lock, mqtt,
                    multiZone, multiZoneZones, multiZonePercentage, oneTimeScheduler, rainDelay, rainDelayStart,
                    unrestrictedMowingTime, wifiPairing, null);
        }

        @Override
        public void serialize(Encoder encoder, Features value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            // Opens the structure, lets writeSelf decide which elements to emit, then closes it on
            // the same descriptor.
            SerialDescriptor desc = this.descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            writeSelf(value, output, desc);
            output.endStructure(desc);
        }

        static {
            FeaturesSerializer instance = new FeaturesSerializer();
            INSTANCE = instance;
            // Creates a descriptor of fourteen elements under the class's serial name, each added
            // with optional set to true, so input may leave out any of them.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.api.mowers.Features", instance, 14);
            // The order of registration fixes the indices 0 to 13 that the rest of this class
            // relies on.
            serialDescriptor.addElement("auto_lock", true);
            serialDescriptor.addElement("bluetooth_control", true);
            serialDescriptor.addElement("bluetooth_pairing", true);
            serialDescriptor.addElement("digital_fence_settings", true);
            serialDescriptor.addElement("lock", true);
            serialDescriptor.addElement("mqtt", true);
            serialDescriptor.addElement("multi_zone", true);
            serialDescriptor.addElement("multi_zone_zones", true);
            serialDescriptor.addElement("multi_zone_percentage", true);
            serialDescriptor.addElement("one_time_scheduler", true);
            serialDescriptor.addElement("rain_delay", true);
            serialDescriptor.addElement("rain_delay_start", true);
            serialDescriptor.addElement("unrestricted_mowing_time", true);
            serialDescriptor.addElement("wifi_pairing", true);
            descriptor = serialDescriptor;
        }
    }
}
