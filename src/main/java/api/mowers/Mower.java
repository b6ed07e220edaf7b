/*
 * Defines the mower record and the kotlinx.serialization code that reads and writes it.
 * MowerSerializer decodes the 29 elements of a structured decoder into local variables. Each
 * element read sets one bit of a presence mask, and the seen1 constructor then throws
 * MissingFieldException for an absent required element or fills in null or false for an absent
 * optional one. On encode, write$Self always emits required elements and emits optional ones only
 * when they differ from their default. Descriptor order, child serializer slots, bit positions and
 * defaults must therefore stay aligned. ApplicationSettings and PushNotificationsLevel follow the
 * same scheme for the nested settings object and the enum.
 */
package api.mowers;

import app.mower.Location2;
import app.cache.InstantSerializer;
import app.flow.EnumSerializer;
import app.flow.Labeled;
import app.flow.SerializationKt;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.Instant;

/**
 * Immutable mower record that is encoded and decoded through MowerSerializer. Its 29 serial
 * elements map one-to-one onto the fields in declaration order.
 */
@Serializable
public final class Mower {
    /**
     * Single shared holder for serializer(), created once when the class loads; its constructor
     * argument is the marker type and carries no state.
     */
    @NotNull
    public static final Mower.Companion Companion = new Mower.Companion(null);

    /**
     * Element 0, serial name "id", presence bit 1. It is a required primitive int, so a payload
     * without the key fails in the seen1 constructor instead of reading as 0.
     */
    public final int id;

    /**
     * Element 1, serial name "product_id", presence bit 2. It is required and primitive, like id.
     */
    public final int productId;

    /**
     * This is nullable but required on input: the key must be present even when its value is null.
     * The same rule applies to macAddress, name, setupLocation, firmwareVersion, timezone and
     * mqttTopics.
     */
    public final Integer userId;

    /**
     * Element 3, presence bit 8. It is written with encodeStringElement and read with
     * decodeStringElement, with no nullable wrapper, so unlike macAddress the element carries no
     * null.
     */
    public final String serialNumber;

    /**
     * Element 4, serial name "mac_address", presence bit 0x10. It is nullable and required and
     * goes through the nullable String serializer in both directions.
     */
    public final String macAddress;
    /**
     * Element 5, presence bit 0x20. The static copy uses this bit to decide whether the name comes
     * from the argument or from the source object.
     */
    public final String name;

    /**
     * Element 6, presence bit 0x40, encoded with Location2.Location2Serializer. It is nullable but
     * required.
     */
    public final Location2 setupLocation;

    /**
     * Element 7, presence bit 0x80. This boxed Double is nullable but required, and equals
     * compares it through Double.equals.
     */
    public final Double firmwareVersion;

    /**
     * Element 8, presence bit 0x100. It is a required boolean, written with encodeBooleanElement
     * and never wrapped as nullable.
     */
    public final boolean firmwareAutoUpgrade;

    /**
     * Element 9, presence bit 0x200. It is a required boolean that sits alongside
     * pushNotificationsLevel but is stored and serialized independently of it.
     */
    public final boolean pushNotifications;

    /**
     * Element 10, presence bit 0x400. It is non-null and required and is encoded with
     * PushNotificationsLevelSerializer without a nullable wrapper.
     */
    public final PushNotificationsLevel pushNotificationsLevel;

    /**
     * This is read from and written to the serial name "time_zone".
     */
    public final String timezone;
    /**
     * Element 12, presence bit 0x1000. It is non-null and required and is encoded with
     * Features.FeaturesSerializer without a nullable wrapper.
     */
    public final Features features;

    /**
     * Element 13, serial name "iot_registered", presence bit 0x2000. toString labels it "iot".
     */
    public final boolean iotRegistered;

    /**
     * Element 14, serial name "mqtt_registered", presence bit 0x4000. It is the last element
     * before the optional range starting at 15.
     */
    public final boolean mqttRegistered;

    /**
     * Element 15, presence bit 0x8000, optional with default null. write$Self skips it when null,
     * and the seen1 constructor restores null when the key is absent.
     */
    public final ApplicationSettings appSettings;

    /**
     * The serial name is "auto_schedule". This is an optional element that defaults to false when
     * absent.
     */
    public final boolean autoScheduleEnabled;

    /**
     * Element 17, presence bit 0x20000, optional with default null. Unlike its neighbours, its
     * serializer is fetched through AutoScheduleSettings.Companion.serializer() each time instead
     * of a static INSTANCE.
     */
    public final AutoScheduleSettings autoScheduleSettings;

    /**
     * Element 18, serial name "mqtt_topics", presence bit 0x40000. It is exposed through getTopics
     * and printed as "topics" by toString.
     */
    public final Topics mqttTopics;
    /**
     * Element 19, presence bit 0x80000, optional with default null. It is encoded through
     * Sim.SimSerializer.
     */
    public final Sim sim;

    /**
     * Element 20, presence bit 0x100000, optional. As a boxed Boolean it has three states, and
     * null is both the default and the value written when the element is skipped.
     */
    public final Boolean pendingRadioLinkValidation;

    /**
     * Element 21, presence bit 0x200000, optional with default null. It shares the
     * DoubleSerializer local with firmwareVersion and lawnPerimeter in write$Self.
     */
    public final Double lawnSize;

    /**
     * Element 22, presence bit 0x400000, optional with default null.
     */
    public final Double lawnPerimeter;

    /**
     * Element 23, presence bit 0x800000, optional with default null. It is paired with
     * bladeWorkTimeResetAt but the two are stored and skipped independently.
     */
    public final Integer bladeWorkTimeReset;

    /**
     * Element 24, presence bit 0x1000000, optional. It is encoded through InstantSerializer
     * wrapped as nullable.
     */
    public final Instant bladeWorkTimeResetAt;

    /**
     * Element 25, presence bit 0x2000000, optional with default null.
     */
    public final Integer batteryChargeCyclesReset;

    /**
     * Element 26, presence bit 0x4000000. It is the last optional element and the highest bit that
     * the mask constructor honours.
     */
    public final Instant batteryChargeCyclesResetAt;

    /**
     * Element 27, serial name "created_at", presence bit 0x8000000. It is required and non-null,
     * and the serialization, copy, equals, hashCode and toString code reads it through
     * getCreatedAt rather than the field.
     */
    public final Instant createdAt;

    /**
     * Element 28, presence bit 0x10000000, the highest of the 29 bits. It is required and non-null
     * and is read through getUpdatedAt.
     */
    public final Instant updatedAt;

    /**
     * Stores each argument as given, in descriptor order. It applies no defaults or checks, so
     * every other constructor and both copy methods funnel through here.
     */
    public Mower(int id, int productId, @Nullable Integer userId, @NotNull String serialNumber,
            @Nullable String macAddress, @Nullable String name, @Nullable Location2 setupLocation,
            @Nullable Double firmwareVersion, boolean firmwareAutoUpgrade, boolean pushNotifications,
            @NotNull PushNotificationsLevel pushNotificationsLevel, @Nullable String timezone,
            @NotNull Features features, boolean iotRegistered, boolean mqttRegistered,
            @Nullable ApplicationSettings appSettings, boolean autoScheduleEnabled,
            @Nullable AutoScheduleSettings autoScheduleSettings, @Nullable Topics mqttTopics, @Nullable Sim sim,
            @Nullable Boolean pendingRadioLinkValidation, @Nullable Double lawnSize, @Nullable Double lawnPerimeter,
            @Nullable Integer bladeWorkTimeReset, @Nullable Instant bladeWorkTimeResetAt,
            @Nullable Integer batteryChargeCyclesReset, @Nullable Instant batteryChargeCyclesResetAt,
            @NotNull Instant createdAt, @NotNull Instant updatedAt) {
        this.id = id;
        this.productId = productId;
        this.userId = userId;
        this.serialNumber = serialNumber;
        this.macAddress = macAddress;
        this.name = name;
        this.setupLocation = setupLocation;
        this.firmwareVersion = firmwareVersion;
        this.firmwareAutoUpgrade = firmwareAutoUpgrade;
        this.pushNotifications = pushNotifications;
        this.pushNotificationsLevel = pushNotificationsLevel;
        this.timezone = timezone;
        this.features = features;
        this.iotRegistered = iotRegistered;
        this.mqttRegistered = mqttRegistered;
        this.appSettings = appSettings;
        this.autoScheduleEnabled = autoScheduleEnabled;
        this.autoScheduleSettings = autoScheduleSettings;
        this.mqttTopics = mqttTopics;
        this.sim = sim;
        this.pendingRadioLinkValidation = pendingRadioLinkValidation;
        this.lawnSize = lawnSize;
        this.lawnPerimeter = lawnPerimeter;
        this.bladeWorkTimeReset = bladeWorkTimeReset;
        this.bladeWorkTimeResetAt = bladeWorkTimeResetAt;
        this.batteryChargeCyclesReset = batteryChargeCyclesReset;
        this.batteryChargeCyclesResetAt = batteryChargeCyclesResetAt;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * Elements are written in descriptor index order. Required elements are always written,
     * including nullable ones such as userId, so a null there is emitted as an explicit null.
     * Optional elements 15–17 and 19–26 are skipped when they hold their default, unless the
     * encoder asks for defaults.
     */
    public static final void write$Self(@NotNull Mower self, @NotNull CompositeEncoder output,
            @NotNull SerialDescriptor serialDesc) {
        // Indices passed here must match the addElement order in MowerSerializer; writing a value
        // under the wrong index would put it under another serial name.
        output.encodeIntElement(serialDesc, 0, self.id);
        output.encodeIntElement(serialDesc, 1, self.productId);
        // One IntSerializer local serves elements 2, 23 and 25.
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        // The nullable variant lets a null userId be written as an explicit null, which the
        // required "user_id" key then carries on decode.
        output.encodeNullableSerializableElement(serialDesc, 2, intSerializer, self.userId);
        // No nullable wrapper is used here, matching the non-nullable slot 3 in childSerializers.
        output.encodeStringElement(serialDesc, 3, self.serialNumber);
        // One StringSerializer local serves elements 4, 5 and 11.
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        output.encodeNullableSerializableElement(serialDesc, 4, stringSerializer, self.macAddress);
        output.encodeNullableSerializableElement(serialDesc, 5, stringSerializer, self.name);
        // setupLocation goes through Location2.Location2Serializer under "setup_location" and may
        // be null.
        output.encodeNullableSerializableElement(serialDesc, 6, Location2.Location2Serializer.INSTANCE,
                self.setupLocation);
        // One DoubleSerializer local serves elements 7, 21 and 22.
        DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
        output.encodeNullableSerializableElement(serialDesc, 7, doubleSerializer, self.firmwareVersion);
        output.encodeBooleanElement(serialDesc, 8, self.firmwareAutoUpgrade);
        output.encodeBooleanElement(serialDesc, 9, self.pushNotifications);
        // encodeSerializableElement is used instead of the nullable variant because the level is
        // declared non-null.
        output.encodeSerializableElement(serialDesc, 10, PushNotificationsLevel.PushNotificationsLevelSerializer.INSTANCE,
                self.pushNotificationsLevel);
        // timezone is written under index 11, whose serial name is "time_zone".
        output.encodeNullableSerializableElement(serialDesc, 11, stringSerializer, self.timezone);
        // features is written without a nullable wrapper, matching slot 12 in childSerializers.
        output.encodeSerializableElement(serialDesc, 12, Features.FeaturesSerializer.INSTANCE, self.features);
        output.encodeBooleanElement(serialDesc, 13, self.iotRegistered);
        output.encodeBooleanElement(serialDesc, 14, self.mqttRegistered);
        // optional elements are written only when they differ from their default or defaults must be encoded
        if (self.appSettings != null || output.shouldEncodeElementDefault(serialDesc, 15)) {
            // When the encoder asks for defaults and appSettings is null, this branch still runs
            // and writes an explicit null under "app_settings".
            output.encodeNullableSerializableElement(serialDesc, 15,
                    ApplicationSettings.ApplicationSettingsSerializer.INSTANCE, self.appSettings);
        }
        // The default here is false, so only true is written unless defaults are requested. A
        // missing value reads back as false, so the round trip still holds.
        if (self.autoScheduleEnabled || output.shouldEncodeElementDefault(serialDesc, 16)) {
            output.encodeBooleanElement(serialDesc, 16, self.autoScheduleEnabled);
        }
        // autoScheduleSettings follows the same skip rule as appSettings, with null as its
        // default.
        if (self.autoScheduleSettings != null || output.shouldEncodeElementDefault(serialDesc, 17)) {
            output.encodeNullableSerializableElement(serialDesc, 17,
                    AutoScheduleSettings.Companion.serializer(), self.autoScheduleSettings);
        }
        // mqttTopics is written unconditionally because element 18 is required. Skipping it when
        // null would make the next decode throw MissingFieldException("mqtt_topics").
        output.encodeNullableSerializableElement(serialDesc, 18, Topics.TopicsSerializer.INSTANCE, self.mqttTopics);
        // For example, sim == null with an encoder that does not encode defaults omits "sim", and
        // decoding then leaves bit 0x80000 clear and restores null.
        if (self.sim != null || output.shouldEncodeElementDefault(serialDesc, 19)) {
            output.encodeNullableSerializableElement(serialDesc, 19, Sim.SimSerializer.INSTANCE, self.sim);
        }
        // Elements 20 to 26 each use the same null-means-default test, so a non-null value is
        // always written and a null is written only when defaults are requested.
        if (self.pendingRadioLinkValidation != null || output.shouldEncodeElementDefault(serialDesc, 20)) {
            output.encodeNullableSerializableElement(serialDesc, 20, BooleanSerializer.INSTANCE,
                    self.pendingRadioLinkValidation);
        }
        // lawnSize shares the doubleSerializer local declared for firmwareVersion.
        if (self.lawnSize != null || output.shouldEncodeElementDefault(serialDesc, 21)) {
            output.encodeNullableSerializableElement(serialDesc, 21, doubleSerializer, self.lawnSize);
        }
        if (self.lawnPerimeter != null || output.shouldEncodeElementDefault(serialDesc, 22)) {
            output.encodeNullableSerializableElement(serialDesc, 22, doubleSerializer, self.lawnPerimeter);
        }
        // bladeWorkTimeReset is written through the shared intSerializer local.
        if (self.bladeWorkTimeReset != null || output.shouldEncodeElementDefault(serialDesc, 23)) {
            output.encodeNullableSerializableElement(serialDesc, 23, intSerializer, self.bladeWorkTimeReset);
        }
        // bladeWorkTimeResetAt uses InstantSerializer.INSTANCE directly, the same object that is
        // later held in the instantSerializer local.
        if (self.bladeWorkTimeResetAt != null || output.shouldEncodeElementDefault(serialDesc, 24)) {
            output.encodeNullableSerializableElement(serialDesc, 24, InstantSerializer.INSTANCE,
                    self.bladeWorkTimeResetAt);
        }
        if (self.batteryChargeCyclesReset != null || output.shouldEncodeElementDefault(serialDesc, 25)) {
            output.encodeNullableSerializableElement(serialDesc, 25, intSerializer, self.batteryChargeCyclesReset);
        }
        if (self.batteryChargeCyclesResetAt != null || output.shouldEncodeElementDefault(serialDesc, 26)) {
            output.encodeNullableSerializableElement(serialDesc, 26, InstantSerializer.INSTANCE,
                    self.batteryChargeCyclesResetAt);
        }
        // The two timestamps are required and non-null, so they are written unconditionally
        // without a nullable wrapper.
        InstantSerializer instantSerializer = InstantSerializer.INSTANCE;
        // The getters return the fields unchanged, so reading through them writes the stored
        // instants.
        output.encodeSerializableElement(serialDesc, 27, instantSerializer, self.getCreatedAt());
        output.encodeSerializableElement(serialDesc, 28, instantSerializer, self.getUpdatedAt());
    }

    /**
     * Returns the value carried by the "time_zone" element and may be null.
     */
    @Nullable
    public final String getTimezone() {
        return timezone;
    }

    /**
     * The getter name differs from the field, which is mqttTopics.
     */
    @Nullable
    public final Topics getTopics() {
        return mqttTopics;
    }

    /**
     * Unlike most getters this one is not declared final, but the enclosing class is final, so it
     * cannot be overridden.
     */
    @NotNull
    public Instant getUpdatedAt() {
        return updatedAt;
    }

    /**
     * False when the "auto_schedule" key was absent on decode, because the seen1 constructor
     * substitutes false for a clear bit 0x10000.
     */
    public final boolean getAutoScheduleEnabled() {
        return autoScheduleEnabled;
    }

    /**
     * Returns null both when the key was absent and when it carried an explicit null; the two
     * cases cannot be told apart after decoding.
     */
    @Nullable
    public final AutoScheduleSettings getAutoScheduleSettings() {
        return autoScheduleSettings;
    }

    @Nullable
    public final Integer getBatteryChargeCyclesReset() {
        return batteryChargeCyclesReset;
    }

    @Nullable
    public final Instant getBatteryChargeCyclesResetAt() {
        return batteryChargeCyclesResetAt;
    }

    @Nullable
    public final Integer getBladeWorkTimeReset() {
        return bladeWorkTimeReset;
    }

    @Nullable
    public final Instant getBladeWorkTimeResetAt() {
        return bladeWorkTimeResetAt;
    }

    /**
     * Like getUpdatedAt, this non-final getter is what serialization, copy, equals, hashCode and
     * toString use to read createdAt.
     */
    @NotNull
    public Instant getCreatedAt() {
        return createdAt;
    }

    @NotNull
    public final Features getFeatures() {
        return features;
    }

    public final boolean getFirmwareAutoUpgrade() {
        return firmwareAutoUpgrade;
    }

    @Nullable
    public final Double getFirmwareVersion() {
        return firmwareVersion;
    }

    public final int getId() {
        return id;
    }

    public final boolean getIotRegistered() {
        return iotRegistered;
    }

    @Nullable
    public final Double getLawnPerimeter() {
        return lawnPerimeter;
    }

    @Nullable
    public final Double getLawnSize() {
        return lawnSize;
    }

    @Nullable
    public final String getMacAddress() {
        return macAddress;
    }

    public final boolean getMqttRegistered() {
        return mqttRegistered;
    }

    @Nullable
    public final String getName() {
        return name;
    }

    @Nullable
    public final Boolean getPendingRadioLinkValidation() {
        return pendingRadioLinkValidation;
    }

    public final int getProductId() {
        return productId;
    }

    public final boolean getPushNotifications() {
        return pushNotifications;
    }

    /**
     * Never null when the object came from the deserializer, because element 10 is required and
     * decoded without a nullable wrapper.
     */
    @NotNull
    public final PushNotificationsLevel getPushNotificationsLevel() {
        return pushNotificationsLevel;
    }

    @NotNull
    public final String getSerialNumber() {
        return serialNumber;
    }

    @Nullable
    public final Location2 getSetupLocation() {
        return setupLocation;
    }

    /**
     * Null when "sim" was absent, explicitly null, or skipped on write because it held null.
     */
    @Nullable
    public final Sim getSim() {
        return sim;
    }

    /**
     * The serializer is built from values() together with SerializationKt.enumSerialNames(values()). The
     * label strings are therefore handed over alongside the constants, and changing a label
     * changes what the serializer is given for that constant.
     */
    @Serializable(with = PushNotificationsLevel.PushNotificationsLevelSerializer.class)
    public enum PushNotificationsLevel implements Labeled {
        /**
         * Each constant carries its label as a constructor argument, and label() returns it.
         */
        NOTICE("notice"),
        WARNING("warning");

        /**
         * Stored once per constant and returned unchanged by label().
         */
        public final String label;

        PushNotificationsLevel(String label) {
            this.label = label;
        }

        /**
         * Implements Labeled by returning the stored string, for example "warning" for WARNING.
         */
        @Override
        public String label() {
            return label;
        }

        /**
         * Shared by write$Self, childSerializers and both decode paths through the INSTANCE field
         * below.
         */
        public static final class PushNotificationsLevelSerializer extends EnumSerializer<PushNotificationsLevel> {
            /**
             * A single instance is reused everywhere, so it is built once when this class is
             * initialised.
             */
            public static final PushNotificationsLevelSerializer INSTANCE = new PushNotificationsLevelSerializer();

            /**
             * The serial name given to the base class is "PushNotificationsLevel", and values() is
             * evaluated separately for the constant array and for enumSerialNames.
             */
            public PushNotificationsLevelSerializer() {
                // mask 8 leaves the fourth argument at its default
                super("PushNotificationsLevel", PushNotificationsLevel.values(),
                        SerializationKt.enumSerialNames(PushNotificationsLevel.values()), null, 8, null);
            }
        }
    }

    /**
     * Nested record with one optional boolean element and its own descriptor and serializer. It is
     * the value of Mower element 15.
     */
    @Serializable
    public static final class ApplicationSettings {
        /**
         * Stateless holder with no accessor defined here.
         */
        @NotNull
        public static final ApplicationSettings.Companion Companion = new ApplicationSettings.Companion(null);

        /**
         * Element 0, serial name "cellular_setup_completed", presence bit 1, optional with default
         * false.
         */
        public final boolean cellularSetupCompleted;

        /**
         * Stores the flag as given; the other constructors route their results through here.
         */
        public ApplicationSettings(boolean cellularSetupCompleted) {
            this.cellularSetupCompleted = cellularSetupCompleted;
        }

        /**
         * With cellularSetupCompleted false and an encoder that skips defaults, nothing is
         * written, so the structure is empty and reads back as false.
         */
        public static final void write$Self(@NotNull ApplicationSettings self, @NotNull CompositeEncoder output,
                @NotNull SerialDescriptor serialDesc) {
            if (self.cellularSetupCompleted || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeBooleanElement(serialDesc, 0, self.cellularSetupCompleted);
            }
        }

        // used by the deserializer; bit 0 of seen1 tells whether the element was present
        public ApplicationSettings(int seen1, boolean cellularSetupCompleted,
                @Nullable SerializationConstructorMarker serializationConstructorMarker) {
            // A clear bit 0 means the key was absent, and absence yields false, matching the
            // write-side skip.
            if ((seen1 & 1) != 0) {
                this.cellularSetupCompleted = cellularSetupCompleted;
            } else {
                this.cellularSetupCompleted = false;
            }
        }

        public ApplicationSettings(boolean cellularSetupCompleted, int mask, DefaultConstructorMarker marker) {
            // Bit 0 of mask substitutes the default false for the argument. The no-argument
            // constructor relies on this with mask 1.
            this((mask & 1) != 0 ? false : cellularSetupCompleted);
        }

        /**
         * Passes mask 1, so the false argument is replaced by the default, which is also false;
         * the result always has the flag cleared.
         */
        public ApplicationSettings() {
            this(false, 1, null);
        }

        /**
         * Equality rests only on the flag, so any two instances with the same value are equal.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ApplicationSettings)) {
                return false;
            }
            // The cast is safe after the instanceof check, which also rejects null.
            ApplicationSettings settings = (ApplicationSettings) other;
            return cellularSetupCompleted == settings.cellularSetupCompleted;
        }

        @Override
        public int hashCode() {
            // The hash is 1 for true and 0 for false, which is consistent with equals comparing
            // only this flag.
            return cellularSetupCompleted ? 1 : 0;
        }

        /**
         * Prints the flag as true or false inside the class name, for example
         * ApplicationSettings(cellularSetupCompleted=true).
         */
        @NotNull
        @Override
        public String toString() {
            return "ApplicationSettings(cellularSetupCompleted=" + cellularSetupCompleted + ")";
        }

        /**
         * Declares only constructors; the marker overload delegates to the no-argument one.
         */
        public static final class Companion {
            public Companion() {}

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        /**
         * Reads and writes ApplicationSettings as a one-element structure described by the static
         * descriptor below.
         */
        public static final class ApplicationSettingsSerializer implements GeneratedSerializer<ApplicationSettings> {
            public static final ApplicationSettings.ApplicationSettingsSerializer INSTANCE =
                    new ApplicationSettings.ApplicationSettingsSerializer();
            /**
             * Built once in the static block and shared by deserialize, serialize and
             * getDescriptor.
             */
            public static final SerialDescriptor descriptor;

            static {
                // The element count of 1 must match the single addElement call below and the
                // childSerializers array length.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
                        "com.positecgroup.weed.api.mowers.Mower.ApplicationSettings", INSTANCE, 1);
                // true marks the element optional, which is why the deserializer tolerates its
                // absence.
                serialDescriptor.addElement("cellular_setup_completed", true);
                descriptor = serialDescriptor;
            }

            /**
             * Delegates to the library default, since this type has no type parameters.
             */
            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @NotNull
            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @NotNull
            @Override
            public KSerializer<?>[] childSerializers() {
                // The boolean serializer is not wrapped as nullable, so element 0 cannot carry
                // null.
                return new KSerializer<?>[]{BooleanSerializer.INSTANCE};
            }

            @NotNull
            @Override
            public ApplicationSettings deserialize(@NotNull Decoder decoder) {
                SerialDescriptor desc = descriptor;
                // Every beginStructure here is matched by the endStructure call after decoding.
                CompositeDecoder composite = decoder.beginStructure(desc);
                boolean cellularSetupCompleted;
                int mask;
                // When the decoder cannot promise sequential order, indices are requested one at a
                // time until -1.
                if (!composite.decodeSequentially()) {
                    // Starting at false with mask 0 means an empty structure ends the loop
                    // immediately and yields false through the seen1 constructor.
                    cellularSetupCompleted = false;
                    mask = 0;
                    while (true) {
                        int index = composite.decodeElementIndex(desc);
                        // -1 is the end marker from decodeElementIndex and ends the read loop.
                        if (index == -1) {
                            break;
                        }
                        // Index 0 is the only element, so any other index throws
                        // UnknownFieldException.
                        if (index != 0) {
                            throw new UnknownFieldException(index);
                        }
                        cellularSetupCompleted = composite.decodeBooleanElement(desc, 0);
                        // Sets the presence bit so the seen1 constructor keeps the decoded value
                        // instead of the default.
                        mask |= 1;
                    }
                } else {
                    cellularSetupCompleted = composite.decodeBooleanElement(desc, 0);
                    // In the sequential path the single element is always read, so it is marked
                    // present.
                    mask = Integer.MAX_VALUE;
                }
                // Closing the structure before construction lets the decoder finish consuming this
                // object's input first.
                composite.endStructure(desc);
                // The mask becomes seen1, so the constructor decides between the decoded value and
                // the default.
                return new ApplicationSettings(mask, cellularSetupCompleted, null);
            }

            @Override
            public void serialize(@NotNull Encoder encoder, @NotNull ApplicationSettings value) {
                SerialDescriptor desc = descriptor;
                CompositeEncoder composite = encoder.beginStructure(desc);
                ApplicationSettings.write$Self(value, composite, desc);
                composite.endStructure(desc);
            }
        }
    }

    // used by the deserializer; each bit of seen1 marks an element that was present in the input
    public Mower(int seen1, int id, int productId, @Nullable Integer userId, @NotNull String serialNumber,
            @Nullable String macAddress, @Nullable String name, @Nullable Location2 setupLocation,
            @Nullable Double firmwareVersion, boolean firmwareAutoUpgrade, boolean pushNotifications,
            @NotNull PushNotificationsLevel pushNotificationsLevel, @Nullable String timezone,
            @NotNull Features features, boolean iotRegistered, boolean mqttRegistered,
            @Nullable ApplicationSettings appSettings, boolean autoScheduleEnabled,
            @Nullable AutoScheduleSettings autoScheduleSettings, @Nullable Topics mqttTopics, @Nullable Sim sim,
            @Nullable Boolean pendingRadioLinkValidation, @Nullable Double lawnSize, @Nullable Double lawnPerimeter,
            @Nullable Integer bladeWorkTimeReset, @Nullable Instant bladeWorkTimeResetAt,
            @Nullable Integer batteryChargeCyclesReset, @Nullable Instant batteryChargeCyclesResetAt,
            @NotNull Instant createdAt, @NotNull Instant updatedAt,
            @Nullable SerializationConstructorMarker serializationConstructorMarker) {
        // Required elements are checked in index order, so the first missing one is reported. For
        // example, a payload missing both "id" and "name" throws for "id" only.
        if ((seen1 & 1) == 0) {
            throw new MissingFieldException("id");
        }
        this.id = id;
        if ((seen1 & 2) == 0) {
            throw new MissingFieldException("product_id");
        }
        this.productId = productId;
        // The check tests presence, not value, so "user_id": null passes and stores null.
        if ((seen1 & 4) == 0) {
            throw new MissingFieldException("user_id");
        }
        this.userId = userId;
        if ((seen1 & 8) == 0) {
            throw new MissingFieldException("serial_number");
        }
        this.serialNumber = serialNumber;
        if ((seen1 & 0x10) == 0) {
            throw new MissingFieldException("mac_address");
        }
        this.macAddress = macAddress;
        if ((seen1 & 0x20) == 0) {
            throw new MissingFieldException("name");
        }
        this.name = name;
        if ((seen1 & 0x40) == 0) {
            throw new MissingFieldException("setup_location");
        }
        this.setupLocation = setupLocation;
        if ((seen1 & 0x80) == 0) {
            throw new MissingFieldException("firmware_version");
        }
        this.firmwareVersion = firmwareVersion;
        if ((seen1 & 0x100) == 0) {
            throw new MissingFieldException("firmware_auto_upgrade");
        }
        this.firmwareAutoUpgrade = firmwareAutoUpgrade;
        if ((seen1 & 0x200) == 0) {
            throw new MissingFieldException("push_notifications");
        }
        this.pushNotifications = pushNotifications;
        // A missing "push_notifications_level" throws here, so the final field never holds the
        // null placeholder left by the keyed decode path.
        if ((seen1 & 0x400) == 0) {
            throw new MissingFieldException("push_notifications_level");
        }
        this.pushNotificationsLevel = pushNotificationsLevel;
        if ((seen1 & 0x800) == 0) {
            throw new MissingFieldException("time_zone");
        }
        this.timezone = timezone;
        // A missing "features" likewise throws before the null placeholder could reach the field.
        if ((seen1 & 0x1000) == 0) {
            throw new MissingFieldException("features");
        }
        this.features = features;
        if ((seen1 & 0x2000) == 0) {
            throw new MissingFieldException("iot_registered");
        }
        this.iotRegistered = iotRegistered;
        if ((seen1 & 0x4000) == 0) {
            throw new MissingFieldException("mqtt_registered");
        }
        this.mqttRegistered = mqttRegistered;
        // An absent optional element falls back to null, or false for autoScheduleEnabled. These
        // defaults must match the skip conditions in write$Self and the mask constructor, or a
        // value omitted on write would read back differently.
        if ((0x8000 & seen1) != 0) {
            this.appSettings = appSettings;
        } else {
            this.appSettings = null;
        }
        if ((0x10000 & seen1) != 0) {
            this.autoScheduleEnabled = autoScheduleEnabled;
        } else {
            this.autoScheduleEnabled = false;
        }
        if ((0x20000 & seen1) != 0) {
            this.autoScheduleSettings = autoScheduleSettings;
        } else {
            this.autoScheduleSettings = null;
        }
        // mqtt_topics sits among the optional elements but is required, so a payload without the
        // key fails even though the field accepts null.
        if ((0x40000 & seen1) == 0) {
            throw new MissingFieldException("mqtt_topics");
        }
        this.mqttTopics = mqttTopics;
        if ((0x80000 & seen1) != 0) {
            this.sim = sim;
        } else {
            this.sim = null;
        }
        if ((0x100000 & seen1) != 0) {
            this.pendingRadioLinkValidation = pendingRadioLinkValidation;
        } else {
            this.pendingRadioLinkValidation = null;
        }
        if ((0x200000 & seen1) != 0) {
            this.lawnSize = lawnSize;
        } else {
            this.lawnSize = null;
        }
        if ((0x400000 & seen1) != 0) {
            this.lawnPerimeter = lawnPerimeter;
        } else {
            this.lawnPerimeter = null;
        }
        if ((0x800000 & seen1) != 0) {
            this.bladeWorkTimeReset = bladeWorkTimeReset;
        } else {
            this.bladeWorkTimeReset = null;
        }
        if ((0x1000000 & seen1) != 0) {
            this.bladeWorkTimeResetAt = bladeWorkTimeResetAt;
        } else {
            this.bladeWorkTimeResetAt = null;
        }
        if ((0x2000000 & seen1) != 0) {
            this.batteryChargeCyclesReset = batteryChargeCyclesReset;
        } else {
            this.batteryChargeCyclesReset = null;
        }
        if ((0x4000000 & seen1) != 0) {
            this.batteryChargeCyclesResetAt = batteryChargeCyclesResetAt;
        } else {
            this.batteryChargeCyclesResetAt = null;
        }
        // The two timestamps are checked last because they occupy the highest indices, 27 and 28.
        if ((0x8000000 & seen1) == 0) {
            throw new MissingFieldException("created_at");
        }
        this.createdAt = createdAt;
        if ((seen1 & 0x10000000) == 0) {
            throw new MissingFieldException("updated_at");
        }
        this.updatedAt = updatedAt;
    }

    // each set bit of mask replaces the matching argument with its default
    public Mower(int id, int productId, Integer userId, String serialNumber, String macAddress, String name,
            Location2 setupLocation, Double firmwareVersion, boolean firmwareAutoUpgrade, boolean pushNotifications,
            PushNotificationsLevel pushNotificationsLevel, String timezone, Features features, boolean iotRegistered,
            boolean mqttRegistered, ApplicationSettings appSettings, boolean autoScheduleEnabled,
            AutoScheduleSettings autoScheduleSettings, Topics mqttTopics, Sim sim, Boolean pendingRadioLinkValidation,
            Double lawnSize, Double lawnPerimeter, Integer bladeWorkTimeReset, Instant bladeWorkTimeResetAt,
            Integer batteryChargeCyclesReset, Instant batteryChargeCyclesResetAt, Instant createdAt,
            Instant updatedAt, int mask, DefaultConstructorMarker marker) {
        // Only the bits of optional elements are honoured: 0x8000–0x20000 and 0x80000–0x4000000.
        // Any other set bit is ignored and its argument is passed through. For example, a mask of
        // 0x88000 makes appSettings and sim null and keeps every other argument.
        this(id, productId, userId, serialNumber, macAddress, name, setupLocation, firmwareVersion,
                firmwareAutoUpgrade, pushNotifications, pushNotificationsLevel, timezone, features, iotRegistered,
                mqttRegistered, (mask & 0x8000) != 0 ? null : appSettings,
                (mask & 0x10000) != 0 ? false : autoScheduleEnabled,
                (mask & 0x20000) != 0 ? null : autoScheduleSettings, mqttTopics, (mask & 0x80000) != 0 ? null : sim,
                (mask & 0x100000) != 0 ? null : pendingRadioLinkValidation,
                (mask & 0x200000) != 0 ? null : lawnSize, (mask & 0x400000) != 0 ? null : lawnPerimeter,
                (mask & 0x800000) != 0 ? null : bladeWorkTimeReset,
                (mask & 0x1000000) != 0 ? null : bladeWorkTimeResetAt,
                (mask & 0x2000000) != 0 ? null : batteryChargeCyclesReset,
                (mask & 0x4000000) != 0 ? null : batteryChargeCyclesResetAt, createdAt, updatedAt);
    }

    /**
     * Used to convert a [Mower] object to a new [Mower] allowing for some fields to be overwritten.
     * @see Mower
     */
    @NotNull
    public final Mower copy(int id, int productId, @Nullable Integer userId, @NotNull String serialNumber,
            @Nullable String macAddress, @Nullable String name, @Nullable Location2 setupLocation,
            @Nullable Double firmwareVersion, boolean firmwareAutoUpgrade, boolean pushNotifications,
            @NotNull PushNotificationsLevel pushNotificationsLevel, @Nullable String timezone,
            @NotNull Features features, boolean iotRegistered, boolean mqttRegistered,
            @Nullable ApplicationSettings appSettings, boolean autoScheduleEnabled,
            @Nullable AutoScheduleSettings autoScheduleSettings, @Nullable Topics mqttTopics, @Nullable Sim sim,
            @Nullable Boolean pendingRadioLinkValidation, @Nullable Double lawnSize, @Nullable Double lawnPerimeter,
            @Nullable Integer bladeWorkTimeReset, @Nullable Instant bladeWorkTimeResetAt,
            @Nullable Integer batteryChargeCyclesReset, @Nullable Instant batteryChargeCyclesResetAt,
            @NotNull Instant createdAt, @NotNull Instant updatedAt) {
        // Arguments are passed straight to the primary constructor. No optional default is applied
        // here, so a null passed for an optional field stays null.
        return new Mower(id, productId, userId, serialNumber, macAddress, name, setupLocation, firmwareVersion,
                firmwareAutoUpgrade, pushNotifications, pushNotificationsLevel, timezone, features, iotRegistered,
                mqttRegistered, appSettings, autoScheduleEnabled, autoScheduleSettings, mqttTopics, sim,
                pendingRadioLinkValidation, lawnSize, lawnPerimeter, bladeWorkTimeReset, bladeWorkTimeResetAt,
                batteryChargeCyclesReset, batteryChargeCyclesResetAt, createdAt, updatedAt);
    }

    /**
     * Used to convert a [Mower] object to a new [Mower] allowing for some fields to be overwritten.
     * @see Mower
     */
    public static Mower copy(Mower $this, int id, int productId, Integer userId, String serialNumber,
            String macAddress, String name, Location2 setupLocation, Double firmwareVersion,
            boolean firmwareAutoUpgrade, boolean pushNotifications, PushNotificationsLevel pushNotificationsLevel,
            String timezone, Features features, boolean iotRegistered, boolean mqttRegistered,
            ApplicationSettings appSettings, boolean autoScheduleEnabled, AutoScheduleSettings autoScheduleSettings,
            Topics mqttTopics, Sim sim, Boolean pendingRadioLinkValidation, Double lawnSize, Double lawnPerimeter,
            Integer bladeWorkTimeReset, Instant bladeWorkTimeResetAt, Integer batteryChargeCyclesReset,
            Instant batteryChargeCyclesResetAt, Instant createdAt, Instant updatedAt, int $mask, Object $handler) {
        // A set bit in $mask keeps this object's value for that element instead of the argument,
        // using the same bit-per-index layout as seen1. All 29 bits are 0x1FFFFFFF, so 0x1FFFFFDF
        // copies everything except name (bit 0x20), which comes from the argument.
        return $this.copy((($mask & 1) != 0) ? $this.id : id, ($mask & 2) != 0 ? $this.productId : productId,
                ($mask & 4) != 0 ? $this.userId : userId, ($mask & 8) != 0 ? $this.serialNumber : serialNumber,
                ($mask & 0x10) != 0 ? $this.macAddress : macAddress, ($mask & 0x20) != 0 ? $this.name : name,
                ($mask & 0x40) != 0 ? $this.setupLocation : setupLocation,
                ($mask & 0x80) != 0 ? $this.firmwareVersion : firmwareVersion,
                ($mask & 0x100) != 0 ? $this.firmwareAutoUpgrade : firmwareAutoUpgrade,
                ($mask & 0x200) != 0 ? $this.pushNotifications : pushNotifications,
                ($mask & 0x400) != 0 ? $this.pushNotificationsLevel : pushNotificationsLevel,
                ($mask & 0x800) != 0 ? $this.timezone : timezone, ($mask & 0x1000) != 0 ? $this.features : features,
                ($mask & 0x2000) != 0 ? $this.iotRegistered : iotRegistered,
                ($mask & 0x4000) != 0 ? $this.mqttRegistered : mqttRegistered,
                ($mask & 0x8000) != 0 ? $this.appSettings : appSettings,
                ($mask & 0x10000) != 0 ? $this.autoScheduleEnabled : autoScheduleEnabled,
                ($mask & 0x20000) != 0 ? $this.autoScheduleSettings : autoScheduleSettings,
                ($mask & 0x40000) != 0 ? $this.mqttTopics : mqttTopics, ($mask & 0x80000) != 0 ? $this.sim : sim,
                ($mask & 0x100000) != 0 ? $this.pendingRadioLinkValidation : pendingRadioLinkValidation,
                ($mask & 0x200000) != 0 ? $this.lawnSize : lawnSize,
                ($mask & 0x400000) != 0 ? $this.lawnPerimeter : lawnPerimeter,
                ($mask & 0x800000) != 0 ? $this.bladeWorkTimeReset : bladeWorkTimeReset,
                ($mask & 0x1000000) != 0 ? $this.bladeWorkTimeResetAt : bladeWorkTimeResetAt,
                ($mask & 0x2000000) != 0 ? $this.batteryChargeCyclesReset : batteryChargeCyclesReset,
                ($mask & 0x4000000) != 0 ? $this.batteryChargeCyclesResetAt : batteryChargeCyclesResetAt,
                ($mask & 0x8000000) != 0 ? $this.getCreatedAt() : createdAt,
                ($mask & 0x10000000) != 0 ? $this.getUpdatedAt() : updatedAt);
    }

    /**
     * Values are joined with string concatenation, so a null field prints as null and nested
     * objects use their own toString, for example
     * appSettings=ApplicationSettings(cellularSetupCompleted=true).
     */
    @Override
    @NotNull
    public String toString() {
        // Three labels differ from the field names: "iot" for iotRegistered, "mqtt" for
        // mqttRegistered and "topics" for mqttTopics.
        return "Mower(id=" + id + ", productId=" + productId + ", userId=" + userId + ", serialNumber="
                + serialNumber + ", macAddress=" + macAddress + ", name=" + name + ", setupLocation=" + setupLocation
                + ", firmwareVersion=" + firmwareVersion + ", firmwareAutoUpgrade=" + firmwareAutoUpgrade
                + ", pushNotifications=" + pushNotifications + ", pushNotificationsLevel=" + pushNotificationsLevel
                + ", timezone=" + timezone + ", features=" + features + ", iot=" + iotRegistered + ", mqtt="
                + mqttRegistered + ", appSettings=" + appSettings + ", autoScheduleEnabled=" + autoScheduleEnabled
                + ", autoScheduleSettings=" + autoScheduleSettings + ", topics=" + mqttTopics + ", sim=" + sim
                + ", pendingRadioLinkValidation=" + pendingRadioLinkValidation + ", lawnSize=" + lawnSize
                + ", lawnPerimeter=" + lawnPerimeter + ", bladeWorkTimeReset=" + bladeWorkTimeReset
                + ", bladeWorkTimeResetAt=" + bladeWorkTimeResetAt + ", batteryChargeCyclesReset="
                + batteryChargeCyclesReset + ", batteryChargeCyclesResetAt=" + batteryChargeCyclesResetAt
                + ", createdAt=" + getCreatedAt() + ", updatedAt=" + getUpdatedAt() + ")";
    }

    @Override
    public int hashCode() {
        // The fields are folded in the same order as in equals, multiplying by 31 between fields.
        // For example, id=1 and productId=2 give (1*31+2)*31 = 1023 before userId is added.
        // Booleans add 1 or 0. Overflow wraps silently under int arithmetic.
        int result = (id * 31 + productId) * 31;
        result = (result + (userId != null ? userId.hashCode() : 0)) * 31;
        result = (result + (serialNumber != null ? serialNumber.hashCode() : 0)) * 31;
        result = (result + (macAddress != null ? macAddress.hashCode() : 0)) * 31;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        result = (result + (setupLocation != null ? setupLocation.hashCode() : 0)) * 31;
        result = (result + (firmwareVersion != null ? firmwareVersion.hashCode() : 0)) * 31;
        result = (result + (firmwareAutoUpgrade ? 1 : 0)) * 31;
        result = (result + (pushNotifications ? 1 : 0)) * 31;
        // An enum's hashCode is the identity hash of its constant, so this term, and therefore the
        // whole result, may differ between JVM runs.
        result = (result + (pushNotificationsLevel != null ? pushNotificationsLevel.hashCode() : 0)) * 31;
        result = (result + (timezone != null ? timezone.hashCode() : 0)) * 31;
        result = (result + (features != null ? features.hashCode() : 0)) * 31;
        result = (result + (iotRegistered ? 1 : 0)) * 31;
        result = (result + (mqttRegistered ? 1 : 0)) * 31;
        // A null appSettings adds 0, and so does one holding false. The two still differ under
        // equals, which compares them with Objects.equals.
        result = (result + (appSettings != null ? appSettings.hashCode() : 0)) * 31;
        result = (result + (autoScheduleEnabled ? 1 : 0)) * 31;
        result = (result + (autoScheduleSettings != null ? autoScheduleSettings.hashCode() : 0)) * 31;
        result = (result + (mqttTopics != null ? mqttTopics.hashCode() : 0)) * 31;
        result = (result + (sim != null ? sim.hashCode() : 0)) * 31;
        result = (result + (pendingRadioLinkValidation != null ? pendingRadioLinkValidation.hashCode() : 0)) * 31;
        result = (result + (lawnSize != null ? lawnSize.hashCode() : 0)) * 31;
        result = (result + (lawnPerimeter != null ? lawnPerimeter.hashCode() : 0)) * 31;
        result = (result + (bladeWorkTimeReset != null ? bladeWorkTimeReset.hashCode() : 0)) * 31;
        result = (result + (bladeWorkTimeResetAt != null ? bladeWorkTimeResetAt.hashCode() : 0)) * 31;
        result = (result + (batteryChargeCyclesReset != null ? batteryChargeCyclesReset.hashCode() : 0)) * 31;
        result = (result + (batteryChargeCyclesResetAt != null ? batteryChargeCyclesResetAt.hashCode() : 0)) * 31;
        // The timestamps are read through their getters, matching how equals compares them.
        Instant created = getCreatedAt();
        result = (result + (created != null ? created.hashCode() : 0)) * 31;
        Instant updated = getUpdatedAt();
        // The last term is added without a further multiplication by 31.
        return result + (updated != null ? updated.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity short-cut before the field-by-field comparison.
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so no separate null check is needed.
        if (!(other instanceof Mower)) {
            return false;
        }
        Mower mower = (Mower) other;
        // Every field takes part. Double fields compare through Double.equals, so NaN equals NaN
        // while 0.0 and -0.0 differ. Any field added here must also be added to hashCode to keep
        // equal objects hashing alike.
        return id == mower.id && productId == mower.productId && Objects.equals(userId, mower.userId)
                && Objects.equals(serialNumber, mower.serialNumber) && Objects.equals(macAddress, mower.macAddress)
                && Objects.equals(name, mower.name) && Objects.equals(setupLocation, mower.setupLocation)
                && Objects.equals(firmwareVersion, mower.firmwareVersion)
                && firmwareAutoUpgrade == mower.firmwareAutoUpgrade && pushNotifications == mower.pushNotifications
                && Objects.equals(pushNotificationsLevel, mower.pushNotificationsLevel)
                && Objects.equals(timezone, mower.timezone) && Objects.equals(features, mower.features)
                && iotRegistered == mower.iotRegistered && mqttRegistered == mower.mqttRegistered
                && Objects.equals(appSettings, mower.appSettings) && autoScheduleEnabled == mower.autoScheduleEnabled
                && Objects.equals(autoScheduleSettings, mower.autoScheduleSettings)
                && Objects.equals(mqttTopics, mower.mqttTopics) && Objects.equals(sim, mower.sim)
                && Objects.equals(pendingRadioLinkValidation, mower.pendingRadioLinkValidation)
                && Objects.equals(lawnSize, mower.lawnSize) && Objects.equals(lawnPerimeter, mower.lawnPerimeter)
                && Objects.equals(bladeWorkTimeReset, mower.bladeWorkTimeReset)
                && Objects.equals(bladeWorkTimeResetAt, mower.bladeWorkTimeResetAt)
                && Objects.equals(batteryChargeCyclesReset, mower.batteryChargeCyclesReset)
                && Objects.equals(batteryChargeCyclesResetAt, mower.batteryChargeCyclesResetAt)
                && Objects.equals(getCreatedAt(), mower.getCreatedAt())
                && Objects.equals(getUpdatedAt(), mower.getUpdatedAt());
    }

    /**
     * Maps Mower to and from a 29-element structure described by the descriptor below, using the
     * seen1 constructor on decode and write$Self on encode.
     */
    public static final class MowerSerializer implements GeneratedSerializer<Mower> {
        /**
         * Returned by Companion.serializer() and registered with the descriptor, so every caller
         * shares this one instance.
         */
        public static final Mower.MowerSerializer INSTANCE = new Mower.MowerSerializer();
        /**
         * Assigned once in the static block and shared by deserialize, serialize and
         * getDescriptor.
         */
        public static final SerialDescriptor descriptor;

        static {
            // The 29 elements are numbered 0–28 in the order they are added. That order must stay
            // identical in childSerializers, write$Self, deserialize and every bit mask. The
            // second argument marks an element as optional; only 15, 16, 17 and 19–26 are
            // optional. The serial names are snake_case and two differ from the field names:
            // "time_zone" maps to timezone, and "auto_schedule" maps to autoScheduleEnabled.
            PluginGeneratedSerialDescriptor serialDescriptor =
                    new PluginGeneratedSerialDescriptor("com.positecgroup.weed.api.mowers.Mower", INSTANCE, 29);
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("product_id", false);
            serialDescriptor.addElement("user_id", false);
            serialDescriptor.addElement("serial_number", false);
            serialDescriptor.addElement("mac_address", false);
            serialDescriptor.addElement("name", false);
            serialDescriptor.addElement("setup_location", false);
            serialDescriptor.addElement("firmware_version", false);
            serialDescriptor.addElement("firmware_auto_upgrade", false);
            serialDescriptor.addElement("push_notifications", false);
            serialDescriptor.addElement("push_notifications_level", false);
            serialDescriptor.addElement("time_zone", false);
            serialDescriptor.addElement("features", false);
            serialDescriptor.addElement("iot_registered", false);
            serialDescriptor.addElement("mqtt_registered", false);
            // "app_settings" at index 15 is the first optional element, and its presence bit is
            // 0x8000.
            serialDescriptor.addElement("app_settings", true);
            serialDescriptor.addElement("auto_schedule", true);
            serialDescriptor.addElement("auto_schedule_settings", true);
            // Index 18 is required, so it breaks the optional run 15–26. It is the one gap in the
            // optional bits that the mask constructor honours.
            serialDescriptor.addElement("mqtt_topics", false);
            serialDescriptor.addElement("sim", true);
            serialDescriptor.addElement("pending_radio_link_validation", true);
            serialDescriptor.addElement("lawn_size", true);
            serialDescriptor.addElement("lawn_perimeter", true);
            serialDescriptor.addElement("blade_work_time_reset", true);
            serialDescriptor.addElement("blade_work_time_reset_at", true);
            serialDescriptor.addElement("battery_charge_cycles_reset", true);
            serialDescriptor.addElement("battery_charge_cycles_reset_at", true);
            // The timestamps at 27 and 28 are required and close the list.
            serialDescriptor.addElement("created_at", false);
            serialDescriptor.addElement("updated_at", false);
            descriptor = serialDescriptor;
        }

        /**
         * Delegates to the library default, since Mower has no type parameters.
         */
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @NotNull
        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @NotNull
        @Override
        public KSerializer<?>[] childSerializers() {
            // Slot i holds the serializer for element i. The nullable wrappers mark elements that
            // may carry null. That includes required elements 2, 4–7, 11 and 18, and excludes 3,
            // 10, 12, 27 and 28.
            KSerializer<?>[] serializers = new KSerializer<?>[29];
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            serializers[0] = intSerializer;
            serializers[1] = intSerializer;
            serializers[2] = BuiltinSerializersKt.getNullable(intSerializer);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[3] = stringSerializer;
            serializers[4] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[5] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[6] = BuiltinSerializersKt.getNullable(Location2.Location2Serializer.INSTANCE);
            DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
            serializers[7] = BuiltinSerializersKt.getNullable(doubleSerializer);
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            serializers[8] = booleanSerializer;
            serializers[9] = booleanSerializer;
            serializers[10] = PushNotificationsLevel.PushNotificationsLevelSerializer.INSTANCE;
            serializers[11] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[12] = Features.FeaturesSerializer.INSTANCE;
            serializers[13] = booleanSerializer;
            serializers[14] = booleanSerializer;
            // The nested settings are wrapped as nullable because element 15 defaults to null.
            serializers[15] = BuiltinSerializersKt.getNullable(ApplicationSettings.ApplicationSettingsSerializer.INSTANCE);
            // Element 16 is a primitive boolean, so its serializer is not wrapped even though the
            // element is optional.
            serializers[16] = booleanSerializer;
            // This slot and write$Self both obtain the serializer through the companion, so they
            // use whatever it returns.
            serializers[17] = BuiltinSerializersKt.getNullable(AutoScheduleSettings.Companion.serializer());
            serializers[18] = BuiltinSerializersKt.getNullable(Topics.TopicsSerializer.INSTANCE);
            serializers[19] = BuiltinSerializersKt.getNullable(Sim.SimSerializer.INSTANCE);
            serializers[20] = BuiltinSerializersKt.getNullable(booleanSerializer);
            serializers[21] = BuiltinSerializersKt.getNullable(doubleSerializer);
            serializers[22] = BuiltinSerializersKt.getNullable(doubleSerializer);
            serializers[23] = BuiltinSerializersKt.getNullable(intSerializer);
            InstantSerializer instantSerializer = InstantSerializer.INSTANCE;
            serializers[24] = BuiltinSerializersKt.getNullable(instantSerializer);
            serializers[25] = BuiltinSerializersKt.getNullable(intSerializer);
            serializers[26] = BuiltinSerializersKt.getNullable(instantSerializer);
            // The timestamps use the plain InstantSerializer, so element 27 and element 28 are
            // non-null.
            serializers[27] = instantSerializer;
            serializers[28] = instantSerializer;
            return serializers;
        }

        @NotNull
        @Override
        public Mower deserialize(@NotNull Decoder decoder) {
            SerialDescriptor desc = descriptor;
            // The matching endStructure runs after both decode paths, before the object is built.
            CompositeDecoder composite = decoder.beginStructure(desc);
            // Bit i of mask records that element i was read. It becomes seen1 in the constructor
            // call below.
            int mask;
            int id;
            int productId;
            Integer userId;
            String serialNumber;
            String macAddress;
            String name;
            Location2 setupLocation;
            Double firmwareVersion;
            boolean firmwareAutoUpgrade;
            boolean pushNotifications;
            PushNotificationsLevel pushNotificationsLevel;
            String timezone;
            Features features;
            boolean iotRegistered;
            boolean mqttRegistered;
            ApplicationSettings appSettings;
            boolean autoScheduleEnabled;
            AutoScheduleSettings autoScheduleSettings;
            Topics mqttTopics;
            Sim sim;
            Boolean pendingRadioLinkValidation;
            Double lawnSize;
            Double lawnPerimeter;
            Integer bladeWorkTimeReset;
            Instant bladeWorkTimeResetAt;
            Integer batteryChargeCyclesReset;
            Instant batteryChargeCyclesResetAt;
            Instant createdAt;
            Instant updatedAt;
            // In the keyed path the decoder reports elements in any order until -1 signals the
            // end. Each element sets its own bit. An index outside 0–28 throws
            // UnknownFieldException. A repeated key is decoded again, with the earlier value
            // passed as the previous value, and its bit is simply set again.
            if (!composite.decodeSequentially()) {
                // These placeholders are never what a caller sees for a missing element. The
                // constructor either throws for a missing required bit or substitutes the optional
                // default.
                mask = 0;
                id = 0;
                productId = 0;
                userId = null;
                serialNumber = null;
                macAddress = null;
                name = null;
                setupLocation = null;
                firmwareVersion = null;
                firmwareAutoUpgrade = false;
                pushNotifications = false;
                pushNotificationsLevel = null;
                timezone = null;
                features = null;
                iotRegistered = false;
                mqttRegistered = false;
                appSettings = null;
                autoScheduleEnabled = false;
                autoScheduleSettings = null;
                mqttTopics = null;
                sim = null;
                pendingRadioLinkValidation = null;
                lawnSize = null;
                lawnPerimeter = null;
                bladeWorkTimeReset = null;
                bladeWorkTimeResetAt = null;
                batteryChargeCyclesReset = null;
                batteryChargeCyclesResetAt = null;
                createdAt = null;
                updatedAt = null;
                loop:
                while (true) {
                    // Returns the next element's index, or -1 when the structure has no more
                    // elements.
                    int index = composite.decodeElementIndex(desc);
                    switch (index) {
                        // The labeled break is needed because a plain break would leave only the
                        // switch and keep looping.
                        case -1:
                            break loop;
                        case 0:
                            id = composite.decodeIntElement(desc, 0);
                            mask |= 1;
                            break;
                        case 1:
                            productId = composite.decodeIntElement(desc, 1);
                            mask |= 2;
                            break;
                        case 2:
                            // The current value is passed as the previous value, which matters
                            // only when the key repeats.
                            userId = composite.decodeNullableSerializableElement(desc, 2, IntSerializer.INSTANCE,
                                    userId);
                            mask |= 4;
                            break;
                        case 3:
                            // Plain string decoding with no previous value, matching the
                            // non-nullable slot 3.
                            serialNumber = composite.decodeStringElement(desc, 3);
                            mask |= 8;
                            break;
                        case 4:
                            macAddress = composite.decodeNullableSerializableElement(desc, 4, StringSerializer.INSTANCE,
                                    macAddress);
                            mask |= 0x10;
                            break;
                        case 5:
                            name = composite.decodeNullableSerializableElement(desc, 5, StringSerializer.INSTANCE, name);
                            mask |= 0x20;
                            break;
                        case 6:
                            setupLocation = composite.decodeNullableSerializableElement(desc, 6,
                                    Location2.Location2Serializer.INSTANCE, setupLocation);
                            mask |= 0x40;
                            break;
                        case 7:
                            firmwareVersion = composite.decodeNullableSerializableElement(desc, 7,
                                    DoubleSerializer.INSTANCE, firmwareVersion);
                            mask |= 0x80;
                            break;
                        case 8:
                            firmwareAutoUpgrade = composite.decodeBooleanElement(desc, 8);
                            mask |= 0x100;
                            break;
                        case 9:
                            pushNotifications = composite.decodeBooleanElement(desc, 9);
                            mask |= 0x200;
                            break;
                        case 10:
                            // The enum is decoded without a nullable wrapper because element 10 is
                            // declared non-null.
                            pushNotificationsLevel = composite.decodeSerializableElement(desc, 10,
                                    PushNotificationsLevel.PushNotificationsLevelSerializer.INSTANCE,
                                    pushNotificationsLevel);
                            mask |= 0x400;
                            break;
                        case 11:
                            timezone = composite.decodeNullableSerializableElement(desc, 11, StringSerializer.INSTANCE,
                                    timezone);
                            mask |= 0x800;
                            break;
                        case 12:
                            features = composite.decodeSerializableElement(desc, 12, Features.FeaturesSerializer.INSTANCE,
                                    features);
                            mask |= 0x1000;
                            break;
                        case 13:
                            iotRegistered = composite.decodeBooleanElement(desc, 13);
                            mask |= 0x2000;
                            break;
                        case 14:
                            mqttRegistered = composite.decodeBooleanElement(desc, 14);
                            mask |= 0x4000;
                            break;
                        case 15:
                            appSettings = composite.decodeNullableSerializableElement(desc, 15,
                                    ApplicationSettings.ApplicationSettingsSerializer.INSTANCE, appSettings);
                            mask |= 0x8000;
                            break;
                        case 16:
                            // A present "auto_schedule" is read as a plain boolean; only its
                            // absence falls back to false.
                            autoScheduleEnabled = composite.decodeBooleanElement(desc, 16);
                            mask |= 0x10000;
                            break;
                        case 17:
                            autoScheduleSettings = composite.decodeNullableSerializableElement(desc, 17,
                                    AutoScheduleSettings.Companion.serializer(), autoScheduleSettings);
                            mask |= 0x20000;
                            break;
                        case 18:
                            // An explicit null here still sets bit 0x40000, so the required check
                            // passes and the field stores null.
                            mqttTopics = composite.decodeNullableSerializableElement(desc, 18,
                                    Topics.TopicsSerializer.INSTANCE, mqttTopics);
                            mask |= 0x40000;
                            break;
                        case 19:
                            sim = composite.decodeNullableSerializableElement(desc, 19, Sim.SimSerializer.INSTANCE, sim);
                            mask |= 0x80000;
                            break;
                        case 20:
                            pendingRadioLinkValidation = composite.decodeNullableSerializableElement(desc, 20,
                                    BooleanSerializer.INSTANCE, pendingRadioLinkValidation);
                            mask |= 0x100000;
                            break;
                        case 21:
                            lawnSize = composite.decodeNullableSerializableElement(desc, 21, DoubleSerializer.INSTANCE,
                                    lawnSize);
                            mask |= 0x200000;
                            break;
                        case 22:
                            lawnPerimeter = composite.decodeNullableSerializableElement(desc, 22,
                                    DoubleSerializer.INSTANCE, lawnPerimeter);
                            mask |= 0x400000;
                            break;
                        case 23:
                            bladeWorkTimeReset = composite.decodeNullableSerializableElement(desc, 23,
                                    IntSerializer.INSTANCE, bladeWorkTimeReset);
                            mask |= 0x800000;
                            break;
                        case 24:
                            bladeWorkTimeResetAt = composite.decodeNullableSerializableElement(desc, 24,
                                    InstantSerializer.INSTANCE, bladeWorkTimeResetAt);
                            mask |= 0x1000000;
                            break;
                        case 25:
                            batteryChargeCyclesReset = composite.decodeNullableSerializableElement(desc, 25,
                                    IntSerializer.INSTANCE, batteryChargeCyclesReset);
                            mask |= 0x2000000;
                            break;
                        case 26:
                            batteryChargeCyclesResetAt = composite.decodeNullableSerializableElement(desc, 26,
                                    InstantSerializer.INSTANCE, batteryChargeCyclesResetAt);
                            mask |= 0x4000000;
                            break;
                        case 27:
                            createdAt = composite.decodeSerializableElement(desc, 27, InstantSerializer.INSTANCE,
                                    createdAt);
                            mask |= 0x8000000;
                            break;
                        case 28:
                            updatedAt = composite.decodeSerializableElement(desc, 28, InstantSerializer.INSTANCE,
                                    updatedAt);
                            mask |= 0x10000000;
                            break;
                        // Any index outside 0–28 reaches this branch.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            } else {
                // A sequential decoder supplies all 29 elements in index order, so no presence
                // tracking is needed. Required and optional elements are read alike.
                id = composite.decodeIntElement(desc, 0);
                productId = composite.decodeIntElement(desc, 1);
                IntSerializer intSerializer = IntSerializer.INSTANCE;
                // Each element is read once in index order, so null serves as the previous value
                // throughout this path.
                userId = composite.decodeNullableSerializableElement(desc, 2, intSerializer, null);
                serialNumber = composite.decodeStringElement(desc, 3);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                macAddress = composite.decodeNullableSerializableElement(desc, 4, stringSerializer, null);
                name = composite.decodeNullableSerializableElement(desc, 5, stringSerializer, null);
                setupLocation = composite.decodeNullableSerializableElement(desc, 6,
                        Location2.Location2Serializer.INSTANCE, null);
                DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
                firmwareVersion = composite.decodeNullableSerializableElement(desc, 7, doubleSerializer, null);
                firmwareAutoUpgrade = composite.decodeBooleanElement(desc, 8);
                pushNotifications = composite.decodeBooleanElement(desc, 9);
                pushNotificationsLevel = composite.decodeSerializableElement(desc, 10,
                        PushNotificationsLevel.PushNotificationsLevelSerializer.INSTANCE, null);
                timezone = composite.decodeNullableSerializableElement(desc, 11, stringSerializer, null);
                features = composite.decodeSerializableElement(desc, 12, Features.FeaturesSerializer.INSTANCE, null);
                iotRegistered = composite.decodeBooleanElement(desc, 13);
                mqttRegistered = composite.decodeBooleanElement(desc, 14);
                appSettings = composite.decodeNullableSerializableElement(desc, 15,
                        ApplicationSettings.ApplicationSettingsSerializer.INSTANCE, null);
                // Even the optional boolean is read directly here, since a sequential decoder
                // supplies every element.
                autoScheduleEnabled = composite.decodeBooleanElement(desc, 16);
                autoScheduleSettings = composite.decodeNullableSerializableElement(desc, 17,
                        AutoScheduleSettings.Companion.serializer(), null);
                mqttTopics = composite.decodeNullableSerializableElement(desc, 18, Topics.TopicsSerializer.INSTANCE,
                        null);
                sim = composite.decodeNullableSerializableElement(desc, 19, Sim.SimSerializer.INSTANCE, null);
                pendingRadioLinkValidation = composite.decodeNullableSerializableElement(desc, 20,
                        BooleanSerializer.INSTANCE, null);
                lawnSize = composite.decodeNullableSerializableElement(desc, 21, doubleSerializer, null);
                lawnPerimeter = composite.decodeNullableSerializableElement(desc, 22, doubleSerializer, null);
                bladeWorkTimeReset = composite.decodeNullableSerializableElement(desc, 23, intSerializer, null);
                InstantSerializer instantSerializer = InstantSerializer.INSTANCE;
                bladeWorkTimeResetAt = composite.decodeNullableSerializableElement(desc, 24, instantSerializer, null);
                batteryChargeCyclesReset = composite.decodeNullableSerializableElement(desc, 25, intSerializer, null);
                batteryChargeCyclesResetAt = composite.decodeNullableSerializableElement(desc, 26, instantSerializer,
                        null);
                // The timestamps are read last, in index order, like every element before them.
                createdAt = composite.decodeSerializableElement(desc, 27, instantSerializer, null);
                updatedAt = composite.decodeSerializableElement(desc, 28, instantSerializer, null);
                // Integer.MAX_VALUE sets all 31 low bits, which covers bits 0–28, so every element
                // counts as present.
                mask = Integer.MAX_VALUE;
            }
            // The structure is closed before construction, so a MissingFieldException from the
            // constructor is raised after the input for this object has been fully consumed.
            composite.endStructure(desc);
            // The final argument is the serialization constructor marker, which this path passes
            // as null.
            return new Mower(mask, id, productId, userId, serialNumber, macAddress, name, setupLocation,
                    firmwareVersion, firmwareAutoUpgrade, pushNotifications, pushNotificationsLevel, timezone, features,
                    iotRegistered, mqttRegistered, appSettings, autoScheduleEnabled, autoScheduleSettings, mqttTopics,
                    sim, pendingRadioLinkValidation, lawnSize, lawnPerimeter, bladeWorkTimeReset, bladeWorkTimeResetAt,
                    batteryChargeCyclesReset, batteryChargeCyclesResetAt, createdAt, updatedAt, null);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull Mower value) {
            // The same static descriptor frames both the structure and every element write.
            SerialDescriptor desc = descriptor;
            CompositeEncoder composite = encoder.beginStructure(desc);
            // All element writing goes through write$Self, so the optional-skip rules there apply
            // to every encode.
            Mower.write$Self(value, composite, desc);
            composite.endStructure(desc);
        }
    }

    /**
     * This holds the serializer accessor shared by all Mower instances. The marker constructor
     * only delegates to the no-argument one.
     */
    public static final class Companion {

        /**
         * Holds no state; all Mower instances share the single static Companion.
         */
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every call returns the same shared serializer instance.
         */
        @NotNull
        public final KSerializer<Mower> serializer() {
            return MowerSerializer.INSTANCE;
        }
    }
}
