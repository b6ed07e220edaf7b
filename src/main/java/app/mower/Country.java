/*
 * Holds one country record, with its translations into each locale, together with the
 * kotlinx.serialization serializers that turn it into a structured form and back.
 * Serializer.deserialize reads elements into locals and records each element it sees as one bit in
 * an int mask. It then passes that mask to the marker-taking constructor, which throws
 * MissingFieldException for any required element whose bit is clear. Writing goes the other way
 * through write$Self, which emits elements in descriptor index order, while Translation lists go
 * through the nested Translation.Serializer. The descriptor, built once in a static block, fixes
 * the serial names and indices that both directions must agree on.
 */
package app.mower;

import app.cache.InstantSerializer;

import java.util.List;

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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import org.joda.time.Instant;

@Serializable
public final class Country {
    /**
     * Single shared companion; its serializer() is how callers reach Country.Serializer.INSTANCE.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * All fields are public and final, and only the marker-taking constructor sets them. Field
     * order matches descriptor index order: id is element 0 and updatedAt is element 10.
     */
    public final int id;
    public final String iso2;
    public final String iso3;
    public final String ison;
    public final String currency;
    public final String callingCode;
    public final boolean enabled;
    /**
     * Handled as an ArrayListSerializer over Translation.Serializer. The element is required, so
     * input without the key fails, but an empty list decodes normally.
     */
    public final List<Translation> translations;
    /**
     * Region is the only optional element. It is null when absent from the input, and it is left
     * out on output when null unless the encoder asks for defaults.
     */
    public final String region;
    /**
     * Both timestamps go through InstantSerializer, so their encoded form is whatever that
     * serializer produces.
     */
    public final Instant createdAt;
    public final Instant updatedAt;

    /**
     * The DefaultConstructorMarker overload only delegates to the no-argument constructor; the
     * static Companion field uses it.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<Country> serializer() {
            return Serializer.INSTANCE;
        }
    }

    /**
     * One localized name for a country. countryId is a plain int and is not checked against any
     * Country's id.
     */
    @Serializable
    public static final class Translation {
        public static final Companion Companion = new Companion(null);
        public final int id;
        public final int countryId;
        public final String locale;
        public final String name;

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        // Deserialization constructor: each bit of seen1 marks a field present in the input.
        public Translation(int seen1, int id, int countryId, String locale, String name, SerializationConstructorMarker serializationConstructorMarker) {
            // Checks run in field order, so when several fields are missing the exception names
            // the first one. For example, seen1 = 0b1100 fails on "id" before "country_id" is
            // looked at. The messages use serial names, not field names.
            if ((seen1 & 1) == 0) {
                throw new MissingFieldException("id");
            }
            this.id = id;
            if ((seen1 & 2) == 0) {
                throw new MissingFieldException("country_id");
            }
            this.countryId = countryId;
            if ((seen1 & 4) == 0) {
                throw new MissingFieldException("locale");
            }
            this.locale = locale;
            if ((seen1 & 8) == 0) {
                throw new MissingFieldException("name");
            }
            this.name = name;
        }

        /**
         * Writes all four elements unconditionally, in the index order set by the descriptor.
         * These indices must stay in step with deserialize and with the addElement calls.
         */
        public static final void write$Self(Translation self, CompositeEncoder output, SerialDescriptor serialDesc) {
            output.encodeIntElement(serialDesc, 0, self.id);
            output.encodeIntElement(serialDesc, 1, self.countryId);
            output.encodeStringElement(serialDesc, 2, self.locale);
            output.encodeStringElement(serialDesc, 3, self.name);
        }

        /**
         * Value equality over all four fields; the two strings are compared with null-safe
         * equality.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Translation) {
                    Translation translation = (Translation) o;
                    if (this.id == translation.id && this.countryId == translation.countryId && Intrinsics.areEqual(this.locale, translation.locale) && Intrinsics.areEqual(this.name, translation.name)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Fields fold in with multiplier 31 and nulls add 0. For example, id=1, countryId=2
            // and two null strings give (31+2)*31 = 1023, then 1023*31 = 31713, plus 0 = 31713.
            int result = (this.id * 31 + this.countryId) * 31;
            String locale = this.locale;
            result = (result + (locale != null ? locale.hashCode() : 0)) * 31;
            String name = this.name;
            return result + (name != null ? name.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Uses field names such as countryId, not serial names such as country_id.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Translation(id=");
            stringBuilder.append(this.id);
            stringBuilder.append(", countryId=");
            stringBuilder.append(this.countryId);
            stringBuilder.append(", locale=");
            stringBuilder.append(this.locale);
            stringBuilder.append(", name=");
            stringBuilder.append(this.name);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        public static final class Serializer implements GeneratedSerializer<Translation> {
            /**
             * INSTANCE is assigned before the static block runs, because static initializers run
             * in textual order. That is why the descriptor can be handed a non-null serializer
             * reference.
             */
            public static final Serializer INSTANCE = new Serializer();
            public static final SerialDescriptor descriptor;

            static {
                // The 4 is the element count. The addElement calls below assign indices 0 to 3 in
                // order, and false marks every element as required.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.Country.Translation", INSTANCE, 4);
                serialDescriptor.addElement("id", false);
                serialDescriptor.addElement("country_id", false);
                serialDescriptor.addElement("locale", false);
                serialDescriptor.addElement("name", false);
                descriptor = serialDescriptor;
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
                // Slot i holds the serializer for element i: ints for id and country_id, strings
                // for locale and name.
                KSerializer<?>[] serializers = new KSerializer<?>[4];
                serializers[1] = serializers[0] = IntSerializer.INSTANCE;
                serializers[3] = serializers[2] = StringSerializer.INSTANCE;
                return serializers;
            }

            @Override
            public Translation deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                // Every successful path reaches the matching endStructure below; an exception
                // skips it.
                CompositeDecoder input = decoder.beginStructure(serialDesc);
                int id;
                String name;
                String locale;
                int countryId;
                int seen;
                // When decodeSequentially is false, the decoder hands out element indices one at a
                // time, in any order. Each decoded element sets its own bit in seen, and a
                // repeated key overwrites the earlier value.
                if (!input.decodeSequentially()) {
                    // Placeholders for elements that may never arrive. The constructor throws when
                    // their bit stays clear, so these values never end up in a built object.
                    name = null;
                    locale = null;
                    id = 0;
                    countryId = 0;
                    seen = 0;
                    while (true) {
                        // An index of -1 means no more elements. Any index outside 0 to 3 reaches
                        // UnknownFieldException.
                        int index = input.decodeElementIndex(serialDesc);
                        if (index == -1) {
                            break;
                        }
                        if (index != 0) {
                            if (index != 1) {
                                if (index != 2) {
                                    if (index != 3) {
                                        throw new UnknownFieldException(index);
                                    }
                                    name = input.decodeStringElement(serialDesc, 3);
                                    seen |= 8;
                                    continue;
                                }
                                locale = input.decodeStringElement(serialDesc, 2);
                                seen |= 4;
                                continue;
                            }
                            countryId = input.decodeIntElement(serialDesc, 1);
                            seen |= 2;
                            continue;
                        }
                        id = input.decodeIntElement(serialDesc, 0);
                        seen |= 1;
                    }
                } else {
                    // Sequential mode reads every element exactly once, in index order. seen is
                    // therefore set to Integer.MAX_VALUE, whose low bits satisfy all four presence
                    // checks.
                    id = input.decodeIntElement(serialDesc, 0);
                    countryId = input.decodeIntElement(serialDesc, 1);
                    locale = input.decodeStringElement(serialDesc, 2);
                    name = input.decodeStringElement(serialDesc, 3);
                    seen = Integer.MAX_VALUE;
                }
                input.endStructure(serialDesc);
                // The null marker selects the presence-checking constructor, so missing elements
                // surface here as MissingFieldException.
                return new Translation(seen, id, countryId, locale, name, null);
            }

            @Override
            public void serialize(Encoder encoder, Translation value) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                // write$Self runs between beginStructure and endStructure so that all elements
                // land inside one structure.
                Translation.write$Self(value, output, serialDesc);
                output.endStructure(serialDesc);
            }
        }
    }

    // Deserialization constructor: each bit of seen1 marks a field present in the input; only "region" is optional.
    public Country(int seen1, int id, String iso2, String iso3, String ison, String currency, String callingCode, boolean enabled, List<Translation> translations, String region, Instant createdAt, Instant updatedAt, SerializationConstructorMarker serializationConstructorMarker) {
        // Bits follow element indices: bit 0x1 is id, 0x100 is region and 0x400 is updated_at. For
        // example, seen1 = 0x6FF has every bit except 0x100, so the object is built with a null
        // region. seen1 = 0x2FF also lacks 0x400, so it throws for updated_at.
        if ((seen1 & 1) == 0) {
            throw new MissingFieldException("id");
        }
        this.id = id;
        if ((seen1 & 2) == 0) {
            throw new MissingFieldException("iso2");
        }
        this.iso2 = iso2;
        if ((seen1 & 4) == 0) {
            throw new MissingFieldException("iso3");
        }
        this.iso3 = iso3;
        if ((seen1 & 8) == 0) {
            throw new MissingFieldException("ison");
        }
        this.ison = ison;
        if ((seen1 & 0x10) == 0) {
            throw new MissingFieldException("currency");
        }
        this.currency = currency;
        if ((seen1 & 0x20) == 0) {
            throw new MissingFieldException("calling_code");
        }
        this.callingCode = callingCode;
        if ((seen1 & 0x40) == 0) {
            throw new MissingFieldException("enabled");
        }
        this.enabled = enabled;
        if ((seen1 & 0x80) == 0) {
            throw new MissingFieldException("translations");
        }
        this.translations = translations;
        // A missing region is stored as null rather than rejected, matching the optional flag on
        // element 8 in the descriptor.
        if ((seen1 & 0x100) != 0) {
            this.region = region;
        } else {
            this.region = null;
        }
        if ((seen1 & 0x200) == 0) {
            throw new MissingFieldException("created_at");
        }
        this.createdAt = createdAt;
        if ((seen1 & 0x400) == 0) {
            throw new MissingFieldException("updated_at");
        }
        this.updatedAt = updatedAt;
    }

    /**
     * Emits the eleven elements in index order; region is the only one written conditionally.
     */
    public static final void write$Self(Country self, CompositeEncoder output, SerialDescriptor serialDesc) {
        output.encodeIntElement(serialDesc, 0, self.id);
        output.encodeStringElement(serialDesc, 1, self.iso2);
        output.encodeStringElement(serialDesc, 2, self.iso3);
        output.encodeStringElement(serialDesc, 3, self.ison);
        output.encodeStringElement(serialDesc, 4, self.currency);
        output.encodeStringElement(serialDesc, 5, self.callingCode);
        output.encodeBooleanElement(serialDesc, 6, self.enabled);
        // Each call wraps the shared Translation serializer in a new ArrayListSerializer.
        output.encodeSerializableElement(serialDesc, 7, new ArrayListSerializer<>(Translation.Serializer.INSTANCE), self.translations);
        // A null region is skipped unless shouldEncodeElementDefault asks for defaults. The
        // missing key then reads back with bit 0x100 clear, which the constructor turns back into
        // null.
        if (!Intrinsics.areEqual(self.region, null) || output.shouldEncodeElementDefault(serialDesc, 8)) {
            output.encodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, self.region);
        }
        // Timestamps are read through the getters. Country is final, so the getters always return
        // the fields.
        output.encodeSerializableElement(serialDesc, 9, InstantSerializer.INSTANCE, self.getCreatedAt());
        output.encodeSerializableElement(serialDesc, 10, InstantSerializer.INSTANCE, self.getUpdatedAt());
    }

    public Instant getCreatedAt() {
        return this.createdAt;
    }

    public final int getId() {
        return this.id;
    }

    public final String getIso2() {
        return this.iso2;
    }

    public final String getIso3() {
        return this.iso3;
    }

    public Instant getUpdatedAt() {
        return this.updatedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Country) {
                Country country = (Country) o;
                // Compares all eleven fields. translations uses List.equals, so element order and
                // each Translation's equals both matter.
                if (this.id == country.id && Intrinsics.areEqual(this.iso2, country.iso2) && Intrinsics.areEqual(this.iso3, country.iso3) && Intrinsics.areEqual(this.ison, country.ison) && Intrinsics.areEqual(this.currency, country.currency) && Intrinsics.areEqual(this.callingCode, country.callingCode) && this.enabled == country.enabled && Intrinsics.areEqual(this.translations, country.translations) && Intrinsics.areEqual(this.region, country.region) && Intrinsics.areEqual(getCreatedAt(), country.getCreatedAt()) && Intrinsics.areEqual(getUpdatedAt(), country.getUpdatedAt())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds fields in the same order equals checks them, multiplying by 31 after each one;
        // nulls add 0. For example, id=2 gives a starting result of 62 before iso2's hash is
        // added.
        int result = this.id * 31;
        String str = this.iso2;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.iso3;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.ison;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.currency;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.callingCode;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        // enabled adds 1 when true and 0 when false, so equal objects hash equally.
        result = (result + (this.enabled ? 1 : 0)) * 31;
        List<Translation> list = this.translations;
        result = (result + (list != null ? list.hashCode() : 0)) * 31;
        str = this.region;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        Instant createdAt = getCreatedAt();
        result = (result + (createdAt != null ? createdAt.hashCode() : 0)) * 31;
        Instant updatedAt = getUpdatedAt();
        return result + (updatedAt != null ? updatedAt.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Shows the Translation list through each Translation's own toString.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Country(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", iso2=");
        stringBuilder.append(this.iso2);
        stringBuilder.append(", iso3=");
        stringBuilder.append(this.iso3);
        stringBuilder.append(", ison=");
        stringBuilder.append(this.ison);
        stringBuilder.append(", currency=");
        stringBuilder.append(this.currency);
        stringBuilder.append(", callingCode=");
        stringBuilder.append(this.callingCode);
        stringBuilder.append(", enabled=");
        stringBuilder.append(this.enabled);
        stringBuilder.append(", translations=");
        stringBuilder.append(this.translations);
        stringBuilder.append(", region=");
        stringBuilder.append(this.region);
        stringBuilder.append(", createdAt=");
        stringBuilder.append(getCreatedAt());
        stringBuilder.append(", updatedAt=");
        stringBuilder.append(getUpdatedAt());
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    public static final class Serializer implements GeneratedSerializer<Country> {
        public static final Serializer INSTANCE = new Serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Eleven elements. Only region, at index 8, is added with true, marking it optional,
            // which lets deserialize accept input without it.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.Country", INSTANCE, 11);
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("iso2", false);
            serialDescriptor.addElement("iso3", false);
            serialDescriptor.addElement("ison", false);
            serialDescriptor.addElement("currency", false);
            serialDescriptor.addElement("calling_code", false);
            serialDescriptor.addElement("enabled", false);
            serialDescriptor.addElement("translations", false);
            serialDescriptor.addElement("region", true);
            serialDescriptor.addElement("created_at", false);
            serialDescriptor.addElement("updated_at", false);
            descriptor = serialDescriptor;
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
            // Slot i must match element i in the static block; slots 9 and 10 share
            // InstantSerializer.
            KSerializer<?>[] serializers = new KSerializer<?>[11];
            serializers[0] = IntSerializer.INSTANCE;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[1] = stringSerializer;
            serializers[2] = stringSerializer;
            serializers[3] = stringSerializer;
            serializers[4] = stringSerializer;
            serializers[5] = stringSerializer;
            serializers[6] = BooleanSerializer.INSTANCE;
            serializers[7] = new ArrayListSerializer<>(Translation.Serializer.INSTANCE);
            // Region's serializer is wrapped as nullable so that a null value can be both read and
            // written.
            serializers[8] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[10] = serializers[9] = InstantSerializer.INSTANCE;
            return serializers;
        }

        @Override
        public Country deserialize(Decoder decoder) {
            SerialDescriptor serialDesc = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            int id;
            Instant updatedAt;
            Instant createdAt;
            List<Translation> translations;
            boolean enabled;
            String callingCode;
            String ison;
            String region;
            String currency;
            String iso3;
            String iso2;
            int seen;
            // Same scheme as Translation's deserialize, spread over eleven elements with bits 0x1
            // through 0x400.
            if (!input.decodeSequentially()) {
                updatedAt = null;
                createdAt = null;
                region = null;
                translations = null;
                iso2 = null;
                iso3 = null;
                ison = null;
                currency = null;
                callingCode = null;
                id = 0;
                enabled = false;
                seen = 0;
                while (true) {
                    int index = input.decodeElementIndex(serialDesc);
                    // case -1 breaks out of the switch only. Every other case uses continue to
                    // fetch the next index, and unexpected indices throw in default.
                    switch (index) {
                        case -1:
                            break;
                        case 0:
                            id = input.decodeIntElement(serialDesc, 0);
                            seen |= 1;
                            continue;
                        case 1:
                            iso2 = input.decodeStringElement(serialDesc, 1);
                            seen |= 2;
                            continue;
                        case 2:
                            iso3 = input.decodeStringElement(serialDesc, 2);
                            seen |= 4;
                            continue;
                        case 3:
                            ison = input.decodeStringElement(serialDesc, 3);
                            seen |= 8;
                            continue;
                        case 4:
                            currency = input.decodeStringElement(serialDesc, 4);
                            seen |= 0x10;
                            continue;
                        case 5:
                            callingCode = input.decodeStringElement(serialDesc, 5);
                            seen |= 0x20;
                            continue;
                        case 6:
                            enabled = input.decodeBooleanElement(serialDesc, 6);
                            seen |= 0x40;
                            continue;
                        case 7:
                            // The list decoded so far is passed as the previous value, so a
                            // repeated key hands the earlier list to the decoder.
                            translations = (List) input.decodeSerializableElement(serialDesc, 7, new ArrayListSerializer<>(Translation.Serializer.INSTANCE), translations);
                            seen |= 0x80;
                            continue;
                        case 8:
                            // A key present with a null value still sets bit 0x100. The result is
                            // the same null region as an absent key.
                            region = input.decodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, region);
                            seen |= 0x100;
                            continue;
                        case 9:
                            createdAt = input.decodeSerializableElement(serialDesc, 9, InstantSerializer.INSTANCE, createdAt);
                            seen |= 0x200;
                            continue;
                        case 10:
                            updatedAt = input.decodeSerializableElement(serialDesc, 10, InstantSerializer.INSTANCE, updatedAt);
                            seen |= 0x400;
                            continue;
                        default:
                            throw new UnknownFieldException(index);
                    }
                    // Reached only from case -1, whose break left the switch but not the loop;
                    // this break ends the loop.
                    break;
                }
            } else {
                id = input.decodeIntElement(serialDesc, 0);
                iso2 = input.decodeStringElement(serialDesc, 1);
                iso3 = input.decodeStringElement(serialDesc, 2);
                ison = input.decodeStringElement(serialDesc, 3);
                currency = input.decodeStringElement(serialDesc, 4);
                callingCode = input.decodeStringElement(serialDesc, 5);
                enabled = input.decodeBooleanElement(serialDesc, 6);
                translations = (List) input.decodeSerializableElement(serialDesc, 7, new ArrayListSerializer<>(Translation.Serializer.INSTANCE), null);
                region = input.decodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, null);
                InstantSerializer instantSerializer = InstantSerializer.INSTANCE;
                createdAt = input.decodeSerializableElement(serialDesc, 9, instantSerializer, null);
                updatedAt = input.decodeSerializableElement(serialDesc, 10, instantSerializer, null);
                // Integer.MAX_VALUE has bits 0 through 30 set, which covers all eleven presence
                // checks.
                seen = Integer.MAX_VALUE;
            }
            input.endStructure(serialDesc);
            // Any required element still unseen makes this constructor throw MissingFieldException
            // before a Country exists.
            return new Country(seen, id, iso2, iso3, ison, currency, callingCode, enabled, translations, region, createdAt, updatedAt, null);
        }

        @Override
        public void serialize(Encoder encoder, Country value) {
            SerialDescriptor serialDesc = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Country.write$Self(value, output, serialDesc);
            output.endStructure(serialDesc);
        }
    }
}
