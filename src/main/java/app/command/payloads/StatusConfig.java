/*
 * Holds a twelve-property configuration payload and a nested AutoLock pair as immutable values
 * with Kotlin-style copy, equality and string form, and converts both through
 * kotlinx.serialization under short serial names. Each serializer decodes either sequentially or
 * by element index and collects a bit mask of the elements it has seen. It then passes that mask
 * to a marker constructor, which throws MissingFieldException for absent required names (cmd, lg,
 * tm, dt, sc, rd) and fills defaults for absent optional ones. Encoding goes through write$Self,
 * which omits an optional element equal to its default unless the format asks for defaults.
 */
package app.command.payloads;

import app.cache.BoolIntSerializer;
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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

@Serializable
public final class StatusConfig {
    public static final Companion Companion = new Companion(null);
    /**
     * Nullable; it becomes null when "id" is absent on decode, and it is left out on encode when
     * null unless the format writes defaults. serialNumber follows the same rule with "sn".
     */
    public final Integer identifier;
    public final String serialNumber;
    public final int commandIdentifier;
    public final String language;
    public final String time;
    public final String date;
    /**
     * Must not be null; both public constructors and copy check it, as they do language, time,
     * date and modules.
     */
    public final Scheduler scheduler;
    /**
     * Nullable, like multiZoneSequence; the constructor stores the list reference it is given, and
     * decoding builds each list through ArrayListSerializer.
     */
    public final List<Integer> multiZone;
    public final List<Integer> multiZoneSequence;
    public final int rainDelay;
    public final AutoLock autoLock;
    /**
     * Never null after construction. An absent "modules" element decodes to a fresh ModulesConfig
     * built from null arguments rather than to null.
     */
    public final ModulesConfig modules;

    /**
     * Fills in default arguments for copy. Bit 1 << n selects the n-th property in field order,
     * from identifier at 1 to modules at 2048, and a set bit takes that property from statusConfig
     * instead of the passed value. For example, mask 528 (512 + 16) keeps rainDelay and time from
     * the source.
     */
    public static StatusConfig copy$default(StatusConfig statusConfig, Integer identifier, String serialNumber, int commandIdentifier, String language, String time, String date, Scheduler scheduler, List multiZone, List multiZoneSequence, int rainDelay, AutoLock autoLock, ModulesConfig modules, int mask, Object obj) {
        if ((mask & 1) != 0)
            identifier = statusConfig.identifier;

        if ((mask & 2) != 0)
            serialNumber = statusConfig.serialNumber;

        if ((mask & 4) != 0)
            commandIdentifier = statusConfig.commandIdentifier;

        if ((mask & 8) != 0)
            language = statusConfig.language;

        if ((mask & 16) != 0)
            time = statusConfig.time;

        if ((mask & 32) != 0)
            date = statusConfig.date;

        if ((mask & 64) != 0)
            scheduler = statusConfig.scheduler;

        if ((mask & 128) != 0)
            multiZone = statusConfig.multiZone;

        if ((mask & 256) != 0)
            multiZoneSequence = statusConfig.multiZoneSequence;

        if ((mask & 512) != 0)
            rainDelay = statusConfig.rainDelay;

        if ((mask & 1024) != 0)
            autoLock = statusConfig.autoLock;

        if ((mask & 2048) != 0)
            modules = statusConfig.modules;

        return statusConfig.copy(identifier, serialNumber, commandIdentifier, language, time, date, scheduler, multiZone, multiZoneSequence, rainDelay, autoLock, modules);
    }

    /**
     * Throws from Intrinsics.checkNotNullParameter before any object is built if language, time,
     * date, scheduler or modules is null. The other reference arguments may be null.
     */
    public final StatusConfig copy(Integer identifier, String serialNumber, int commandIdentifier, String language, String time, String date, Scheduler scheduler, List<Integer> multiZone, List<Integer> multiZoneSequence, int rainDelay, AutoLock autoLock, ModulesConfig modules) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        Intrinsics.checkNotNullParameter(modules, "modules");
        return new StatusConfig(identifier, serialNumber, commandIdentifier, language, time, date, scheduler, multiZone, multiZoneSequence, rainDelay, autoLock, modules);
    }

    @Override
    public String toString() {
        return "StatusConfig(identifier=" + this.identifier + ", serialNumber=" + this.serialNumber + ", commandIdentifier=" + this.commandIdentifier + ", language=" + this.language + ", time=" + this.time + ", date=" + this.date + ", scheduler=" + this.scheduler + ", multiZone=" + this.multiZone + ", multiZoneSequence=" + this.multiZoneSequence + ", rainDelay=" + this.rainDelay + ", autoLock=" + this.autoLock + ", modules=" + this.modules + ")";
    }

    @Override
    public int hashCode() {
        Integer identifier = this.identifier;
        // modulesHash starts at 0, so a null modules adds nothing. Every step multiplies by 31,
        // which makes the result depend on field order.
        int modulesHash = 0;
        int result = (identifier != null ? identifier.hashCode() : 0) * 31;
        String serialNumber = this.serialNumber;
        // The int fields commandIdentifier and, further down, rainDelay are added directly between
        // the hashes of the reference fields.
        result = (((result + (serialNumber != null ? serialNumber.hashCode() : 0)) * 31) + this.commandIdentifier) * 31;
        String language = this.language;
        result = (result + (language != null ? language.hashCode() : 0)) * 31;
        String time = this.time;
        result = (result + (time != null ? time.hashCode() : 0)) * 31;
        String date = this.date;
        result = (result + (date != null ? date.hashCode() : 0)) * 31;
        Scheduler scheduler = this.scheduler;
        result = (result + (scheduler != null ? scheduler.hashCode() : 0)) * 31;
        List<Integer> multiZone = this.multiZone;
        result = (result + (multiZone != null ? multiZone.hashCode() : 0)) * 31;
        List<Integer> multiZoneSequence = this.multiZoneSequence;
        result = (((result + (multiZoneSequence != null ? multiZoneSequence.hashCode() : 0)) * 31) + this.rainDelay) * 31;
        AutoLock autoLock = this.autoLock;
        result = (result + (autoLock != null ? autoLock.hashCode() : 0)) * 31;
        ModulesConfig modules = this.modules;
        if (modules != null) {
            modulesHash = modules.hashCode();
        }
        return result + modulesHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StatusConfig) {
                StatusConfig statusConfig = (StatusConfig) obj;
                // Each nullable field is compared with Intrinsics.areEqual, where two nulls are
                // equal. The lists are compared with List.equals, which works element by element.
                if (Intrinsics.areEqual(this.identifier, statusConfig.identifier) && Intrinsics.areEqual(this.serialNumber, statusConfig.serialNumber) && this.commandIdentifier == statusConfig.commandIdentifier && Intrinsics.areEqual(this.language, statusConfig.language) && Intrinsics.areEqual(this.time, statusConfig.time) && Intrinsics.areEqual(this.date, statusConfig.date) && Intrinsics.areEqual(this.scheduler, statusConfig.scheduler) && Intrinsics.areEqual(this.multiZone, statusConfig.multiZone) && Intrinsics.areEqual(this.multiZoneSequence, statusConfig.multiZoneSequence) && this.rainDelay == statusConfig.rainDelay && Intrinsics.areEqual(this.autoLock, statusConfig.autoLock) && Intrinsics.areEqual(this.modules, statusConfig.modules)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Only the five non-null parameters are checked. identifier, serialNumber, the two lists and
     * autoLock may be null, and the ints take any value.
     */
    public StatusConfig(Integer identifier, String serialNumber, int commandIdentifier, String language, String time, String date, Scheduler scheduler, List<Integer> multiZone, List<Integer> multiZoneSequence, int rainDelay, AutoLock autoLock, ModulesConfig modules) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        Intrinsics.checkNotNullParameter(modules, "modules");
        this.identifier = identifier;
        this.serialNumber = serialNumber;
        this.commandIdentifier = commandIdentifier;
        this.language = language;
        this.time = time;
        this.date = date;
        this.scheduler = scheduler;
        this.multiZone = multiZone;
        this.multiZoneSequence = multiZoneSequence;
        this.rainDelay = rainDelay;
        this.autoLock = autoLock;
        this.modules = modules;
    }

    public final Integer getIdentifier() {
        return this.identifier;
    }

    public final String getSerialNumber() {
        return this.serialNumber;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getDate() {
        return this.date;
    }

    public final Scheduler getScheduler() {
        return this.scheduler;
    }

    public final int getRainDelay() {
        return this.rainDelay;
    }

    /**
     * Holds an enabled flag and an int timer, serialized as "lvl" and "t". Both elements are
     * required, and the flag goes through BoolIntSerializer rather than the plain boolean
     * serializer.
     */
    @Serializable
    public static final class AutoLock {
        public static final Companion Companion = new Companion(null);
        public final boolean enabled;
        public final int timer;

        @Override
        public String toString() {
            return "AutoLock(enabled=" + this.enabled + ", timer=" + this.timer + ")";
        }

        @Override
        public int hashCode() {
            boolean enabled = this.enabled;
            // true counts as 1 and false as 0, so enabled with timer 30 hashes to 1 * 31 + 30 =
            // 61.
            int enabledHash = enabled ? 1 : 0;
            return (enabledHash * 31) + this.timer;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof AutoLock) {
                    AutoLock autoLock = (AutoLock) obj;
                    if (this.enabled == autoLock.enabled && this.timer == autoLock.timer) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final class AutoLockSerializer implements GeneratedSerializer<AutoLock> {
            public static final AutoLockSerializer INSTANCE = new AutoLockSerializer();
            public static final SerialDescriptor descriptor;

            static {
                // Neither element is marked optional, so input missing either one fails in the
                // marker constructor.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.StatusConfig.AutoLock", INSTANCE, 2);
                serialDescriptor.addElement("lvl", false);
                serialDescriptor.addElement("t", false);
                descriptor = serialDescriptor;
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                // Element 0 uses BoolIntSerializer, so the wire form of enabled is whatever that
                // serializer writes rather than a boolean element.
                return new KSerializer[]{BoolIntSerializer.INSTANCE, IntSerializer.INSTANCE};
            }

            @Override
            public AutoLock deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor serialDescriptor = getDescriptor();
                CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
                if (composite.decodeSequentially()) {
                    // Boolean.FALSE is the previous value passed to the serializer. The result is
                    // unboxed, so BoolIntSerializer must return a non-null Boolean here.
                    boolean enabled = ((Boolean) composite.decodeSerializableElement(serialDescriptor, 0, BoolIntSerializer.INSTANCE, Boolean.FALSE)).booleanValue();
                    int timer = composite.decodeIntElement(serialDescriptor, 1);
                    composite.endStructure(serialDescriptor);
                    return new AutoLock(Integer.MAX_VALUE, enabled, timer, null);
                }
                int mask = 0;
                boolean enabled = false;
                int timer = 0;
                boolean reading = true;
                // Reads keys until decodeElementIndex returns -1, setting bit 1 for "lvl" and bit
                // 2 for "t". A repeated key overwrites the earlier value.
                while (reading) {
                    int index = composite.decodeElementIndex(serialDescriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index != 0) {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        timer = composite.decodeIntElement(serialDescriptor, 1);
                        mask |= 2;
                    } else {
                        // Passes the current flag as the previous value when the key repeats.
                        enabled = ((Boolean) composite.decodeSerializableElement(serialDescriptor, 0, BoolIntSerializer.INSTANCE, Boolean.valueOf(enabled))).booleanValue();
                        mask |= 1;
                    }
                }
                composite.endStructure(serialDescriptor);
                // Input carrying only "t" gives mask 2, and the constructor throws
                // MissingFieldException("lvl").
                return new AutoLock(mask, enabled, timer, null);
            }

            @Override
            public void serialize(Encoder encoder, AutoLock autoLock) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(autoLock, "value");
                SerialDescriptor serialDescriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(serialDescriptor);
                AutoLock.write$Self(autoLock, output, serialDescriptor);
                output.endStructure(serialDescriptor);
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }

        /**
         * Always writes both elements, because neither has a default that could be skipped.
         */
        public static final void write$Self(AutoLock autoLock, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(autoLock, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            output.encodeSerializableElement(serialDesc, 0, BoolIntSerializer.INSTANCE, Boolean.valueOf(autoLock.enabled));
            output.encodeIntElement(serialDesc, 1, autoLock.timer);
        }

        // seenMask has one bit per property that was present in the decoded input
        public AutoLock(int seenMask, boolean enabled, int timer, SerializationConstructorMarker marker) {
            // Checks "lvl" before "t", so when both are missing "lvl" is the one reported.
            if ((seenMask & 1) == 0) {
                throw new MissingFieldException("lvl");
            } else {
                this.enabled = enabled;
                if ((seenMask & 2) == 0) {
                    throw new MissingFieldException("t");
                } else {
                    this.timer = timer;
                }
            }
        }
    }

    /**
     * Exposes one shared INSTANCE. Each descriptor index must match the switch case in
     * deserialize, the element written in write$Self, the child serializer position and the mask
     * bit 1 << index.
     */
    public static final class StatusConfigSerializer implements GeneratedSerializer<StatusConfig> {
        public static final StatusConfigSerializer INSTANCE = new StatusConfigSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // The elements marked true (id, sn, mz, mzv, al, modules) are optional, and the six
            // marked false are required.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.StatusConfig", INSTANCE, 12);
            serialDescriptor.addElement("id", true);
            serialDescriptor.addElement("sn", true);
            serialDescriptor.addElement("cmd", false);
            serialDescriptor.addElement("lg", false);
            serialDescriptor.addElement("tm", false);
            serialDescriptor.addElement("dt", false);
            serialDescriptor.addElement("sc", false);
            serialDescriptor.addElement("mz", true);
            serialDescriptor.addElement("mzv", true);
            serialDescriptor.addElement("rd", false);
            serialDescriptor.addElement("al", true);
            serialDescriptor.addElement("modules", true);
            descriptor = serialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Nullable fields get nullable-wrapped serializers. The ints, the three strings,
            // scheduler and modules use plain ones, so null is not accepted for them on the wire.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(intSerializer), BuiltinSerializersKt.getNullable(stringSerializer), intSerializer, stringSerializer, stringSerializer, stringSerializer, Scheduler.Companion.serializer(), BuiltinSerializersKt.getNullable(new ArrayListSerializer(intSerializer)), BuiltinSerializersKt.getNullable(new ArrayListSerializer(intSerializer)), intSerializer, BuiltinSerializersKt.getNullable(AutoLock.AutoLockSerializer.INSTANCE), ModulesConfig.Serializer.INSTANCE};
        }

        @Override
        public StatusConfig deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            // When elements arrive in fixed order, each is read at its index, and the all-bits
            // mask Integer.MAX_VALUE makes the marker constructor keep every decoded value.
            if (composite.decodeSequentially()) {
                IntSerializer intSerializer = IntSerializer.INSTANCE;
                Integer identifier = (Integer) composite.decodeNullableSerializableElement(serialDescriptor, 0, intSerializer, null);
                String serialNumber = (String) composite.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, null);
                int commandIdentifier = composite.decodeIntElement(serialDescriptor, 2);
                String language = composite.decodeStringElement(serialDescriptor, 3);
                String time = composite.decodeStringElement(serialDescriptor, 4);
                String date = composite.decodeStringElement(serialDescriptor, 5);
                Scheduler scheduler = (Scheduler) composite.decodeSerializableElement(serialDescriptor, 6, Scheduler.Companion.serializer(), null);
                List multiZone = (List) composite.decodeNullableSerializableElement(serialDescriptor, 7, new ArrayListSerializer(intSerializer), null);
                List multiZoneSequence = (List) composite.decodeNullableSerializableElement(serialDescriptor, 8, new ArrayListSerializer(intSerializer), null);
                int rainDelay = composite.decodeIntElement(serialDescriptor, 9);
                AutoLock autoLock = (AutoLock) composite.decodeNullableSerializableElement(serialDescriptor, 10, AutoLock.AutoLockSerializer.INSTANCE, null);
                // modules is read as a non-null element here, so this path never falls back to the
                // default ModulesConfig.
                ModulesConfig modules = (ModulesConfig) composite.decodeSerializableElement(serialDescriptor, 11, ModulesConfig.Serializer.INSTANCE, null);
                composite.endStructure(serialDescriptor);
                return new StatusConfig(Integer.MAX_VALUE, identifier, serialNumber, commandIdentifier, language, time, date, scheduler, multiZone, multiZoneSequence, rainDelay, autoLock, modules, null);
            }
            // These locals are placeholders; a value reaches the object only when its mask bit is
            // set.
            Integer identifier = null;
            String serialNumber = null;
            String language = null;
            String time = null;
            String date = null;
            Scheduler scheduler = null;
            List multiZoneSequence = null;
            List multiZone = null;
            AutoLock autoLock = null;
            ModulesConfig modules = null;
            int mask = 0;
            int commandIdentifier = 0;
            int rainDelay = 0;
            boolean reading = true;
            while (reading) {
                int index = composite.decodeElementIndex(serialDescriptor);
                // Each case sets bit 1 << index for the element it reads; for example, case 9
                // reads rainDelay and sets 512.
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        identifier = (Integer) composite.decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, identifier);
                        mask |= 1;
                        break;
                    case 1:
                        serialNumber = (String) composite.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, serialNumber);
                        mask |= 2;
                        break;
                    case 2:
                        commandIdentifier = composite.decodeIntElement(serialDescriptor, 2);
                        mask |= 4;
                        break;
                    case 3:
                        language = composite.decodeStringElement(serialDescriptor, 3);
                        mask |= 8;
                        break;
                    case 4:
                        time = composite.decodeStringElement(serialDescriptor, 4);
                        mask |= 16;
                        break;
                    case 5:
                        date = composite.decodeStringElement(serialDescriptor, 5);
                        mask |= 32;
                        break;
                    case 6:
                        // Scheduler, lists, autoLock and modules pass the value decoded so far as
                        // the previous value, so a repeated key is handed the earlier result.
                        scheduler = (Scheduler) composite.decodeSerializableElement(serialDescriptor, 6, Scheduler.Companion.serializer(), scheduler);
                        mask |= 64;
                        break;
                    case 7:
                        multiZone = (List) composite.decodeNullableSerializableElement(serialDescriptor, 7, new ArrayListSerializer(IntSerializer.INSTANCE), multiZone);
                        mask |= 128;
                        break;
                    case 8:
                        multiZoneSequence = (List) composite.decodeNullableSerializableElement(serialDescriptor, 8, new ArrayListSerializer(IntSerializer.INSTANCE), multiZoneSequence);
                        mask |= 256;
                        break;
                    case 9:
                        rainDelay = composite.decodeIntElement(serialDescriptor, 9);
                        mask |= 512;
                        break;
                    case 10:
                        autoLock = (AutoLock) composite.decodeNullableSerializableElement(serialDescriptor, 10, AutoLock.AutoLockSerializer.INSTANCE, autoLock);
                        mask |= 1024;
                        break;
                    case 11:
                        modules = (ModulesConfig) composite.decodeSerializableElement(serialDescriptor, 11, ModulesConfig.Serializer.INSTANCE, modules);
                        mask |= 2048;
                        break;
                    // An index outside 0 to 11 aborts decoding.
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            composite.endStructure(serialDescriptor);
            // For example, input with every required key but without "mz", "al" and "modules"
            // gives mask 4095 - 128 - 1024 - 2048 = 895. The constructor then sets multiZone and
            // autoLock to null and modules to a fresh default.
            return new StatusConfig(mask, identifier, serialNumber, commandIdentifier, language, time, date, scheduler, multiZone, multiZoneSequence, rainDelay, autoLock, modules, null);
        }

        @Override
        public void serialize(Encoder encoder, StatusConfig statusConfig) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(statusConfig, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            StatusConfig.write$Self(statusConfig, output, serialDescriptor);
            output.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    /**
     * Writes the elements in index order. The six required elements are always written, and each
     * optional one is skipped when it equals its default unless shouldEncodeElementDefault
     * requests defaults.
     */
    public static final void write$Self(StatusConfig statusConfig, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(statusConfig, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        // For identifier, serialNumber, the two lists and autoLock, the default is null, so only
        // null values are omitted.
        if (!Intrinsics.areEqual(statusConfig.identifier, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
            output.encodeNullableSerializableElement(serialDesc, 0, IntSerializer.INSTANCE, statusConfig.identifier);
        }
        if (!Intrinsics.areEqual(statusConfig.serialNumber, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, statusConfig.serialNumber);
        }
        // These elements are required and are written unconditionally.
        output.encodeIntElement(serialDesc, 2, statusConfig.commandIdentifier);
        output.encodeStringElement(serialDesc, 3, statusConfig.language);
        output.encodeStringElement(serialDesc, 4, statusConfig.time);
        output.encodeStringElement(serialDesc, 5, statusConfig.date);
        output.encodeSerializableElement(serialDesc, 6, Scheduler.Companion.serializer(), statusConfig.scheduler);
        if (!Intrinsics.areEqual(statusConfig.multiZone, null) || output.shouldEncodeElementDefault(serialDesc, 7)) {
            output.encodeNullableSerializableElement(serialDesc, 7, new ArrayListSerializer(IntSerializer.INSTANCE), statusConfig.multiZone);
        }
        if (!Intrinsics.areEqual(statusConfig.multiZoneSequence, null) || output.shouldEncodeElementDefault(serialDesc, 8)) {
            output.encodeNullableSerializableElement(serialDesc, 8, new ArrayListSerializer(IntSerializer.INSTANCE), statusConfig.multiZoneSequence);
        }
        output.encodeIntElement(serialDesc, 9, statusConfig.rainDelay);
        if (!Intrinsics.areEqual(statusConfig.autoLock, null) || output.shouldEncodeElementDefault(serialDesc, 10)) {
            output.encodeNullableSerializableElement(serialDesc, 10, AutoLock.AutoLockSerializer.INSTANCE, statusConfig.autoLock);
        }
        // The default for modules is a ModulesConfig built from null arguments, compared here by
        // equals with a newly built one. A value equal to it is left out, and the decoder rebuilds
        // the same default when "modules" is absent.
        if ((!Intrinsics.areEqual(statusConfig.modules, new ModulesConfig(null, null, null, null, 15, null))) || output.shouldEncodeElementDefault(serialDesc, 11)) {
            output.encodeSerializableElement(serialDesc, 11, ModulesConfig.Serializer.INSTANCE, statusConfig.modules);
        }
    }

    // seenMask has one bit per property that was present in the decoded input
    public StatusConfig(int seenMask, Integer identifier, String serialNumber, int commandIdentifier, String language, String time, String date, Scheduler scheduler, List<Integer> multiZone, List<Integer> multiZoneSequence, int rainDelay, AutoLock autoLock, ModulesConfig modules, SerializationConstructorMarker marker) {
        // An optional field whose bit is clear gets null, whatever placeholder was passed.
        if ((seenMask & 1) != 0) {
            this.identifier = identifier;
        } else {
            this.identifier = null;
        }
        if ((seenMask & 2) != 0) {
            this.serialNumber = serialNumber;
        } else {
            this.serialNumber = null;
        }
        // Required bits are checked in the order cmd, lg, tm, dt, sc and then rd, so the first
        // missing one is reported. Fields before it are already assigned when the exception is
        // thrown.
        if ((seenMask & 4) == 0) {
            throw new MissingFieldException("cmd");
        } else {
            this.commandIdentifier = commandIdentifier;
            if ((seenMask & 8) == 0) {
                throw new MissingFieldException("lg");
            } else {
                this.language = language;
                if ((seenMask & 16) == 0) {
                    throw new MissingFieldException("tm");
                } else {
                    this.time = time;
                    if ((seenMask & 32) == 0) {
                        throw new MissingFieldException("dt");
                    } else {
                        this.date = date;
                        if ((seenMask & 64) == 0) {
                            throw new MissingFieldException("sc");
                        } else {
                            this.scheduler = scheduler;
                            if ((seenMask & 128) != 0) {
                                this.multiZone = multiZone;
                            } else {
                                this.multiZone = null;
                            }
                            if ((seenMask & 256) != 0) {
                                this.multiZoneSequence = multiZoneSequence;
                            } else {
                                this.multiZoneSequence = null;
                            }
                            if ((seenMask & 512) == 0) {
                                throw new MissingFieldException("rd");
                            } else {
                                this.rainDelay = rainDelay;
                                if ((seenMask & 1024) != 0) {
                                    this.autoLock = autoLock;
                                } else {
                                    this.autoLock = null;
                                }
                                // When "modules" was present, the decoded value is kept and the
                                // constructor returns early. Otherwise the default ModulesConfig
                                // follows.
                                if ((seenMask & 2048) != 0) {
                                    this.modules = modules;
                                    return;
                                }
                                this.modules = new ModulesConfig(null, null, null, null, 15, null);
                            }
                        }
                    }
                }
            }
        }
    }

    // mask marks the arguments to be replaced by their default values
    public StatusConfig(Integer identifier, String serialNumber, int commandIdentifier, String language, String time, String date, Scheduler scheduler, List multiZone, List multiZoneSequence, int rainDelay, AutoLock autoLock, ModulesConfig modules, int mask, DefaultConstructorMarker marker) {
        // Each set bit replaces the optional argument at that position with its default: bits 1,
        // 2, 128, 256 and 1024 give null, and bit 2048 gives a fresh ModulesConfig. Bits of
        // required parameters are ignored. For example, mask 2049 drops identifier and modules and
        // keeps the rest, and the delegated constructor still runs its null checks.
        this((mask & 1) != 0 ? null : identifier, (mask & 2) != 0 ? null : serialNumber, commandIdentifier, language, time, date, scheduler,
                (mask & 128) != 0 ? null : multiZone, (mask & 256) != 0 ? null : multiZoneSequence, rainDelay, (mask & 1024) != 0 ? null : autoLock,
                (mask & 2048) != 0 ? new ModulesConfig(null, null, null, null, 15, null) : modules);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
