/*
 * Describes a product model, mapped to and from a 14-element structure by kotlinx.serialization:
 * identity and names, wire speed, features, optional accessory sets, a weekly scheduling limit,
 * timestamps and physical attributes. Serializer.deserialize collects the values together with a
 * presence bit mask. The marker constructor then throws for any of the seven required elements
 * that is absent and fills the seven optional ones with defaults. The static write method encodes
 * in descriptor order. It omits wire_speed and the two accessory sets when they hold their
 * defaults, unless the format asks for defaults. Timestamps go through InstantSerializer, and
 * nested objects use the ProductFeatures and ProductAttributes serializers.
 */
package api.mowers;

import app.cache.InstantSerializer;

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
import kotlinx.serialization.internal.LinkedHashSetSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.Instant;

@Serializable
public final class Product {

    public final int id;

    @NotNull
    public final String code;

    /**
     * Has no nullness annotation, but default_name is required and is decoded with
     * decodeStringElement.
     */
    public final String defaultName;
    /**
     * Takes the literal 0.241902634 when wire_speed is absent. write, deserialize and the
     * constructor all use this literal, so they must change together.
     */
    public final double wireSpeed;

    @NotNull
    public final ProductFeatures features;

    /**
     * Null when accessories is absent. When present, it is decoded through a
     * LinkedHashSetSerializer of strings, so iteration follows input order.
     */
    @Nullable
    public final Set<String> accessories;

    @Nullable
    public final Set<String> onboardAccessories;
    /**
     * Required on input: decoding starts it at 0, but the constructor throws if
     * maximum_weekly_scheduled_time never arrived.
     */
    public final int maximumWeeklyScheduledTime;

    @NotNull
    public final Instant createdAt;

    @NotNull
    public final Instant updatedAt;

    /**
     * Falls back to a ProductAttributes built from three nulls when attributes is absent.
     */
    @NotNull
    public final ProductAttributes attributes;
    /**
     * year, capacity and weight fall back to 0, 0 and 0.0 when absent.
     */
    public final int year;
    public final int capacity;
    public final double weight;


    public final int getId() { return this.id; }

    @NotNull
    public final String getCode() { return this.code; }

    @NotNull
    public final ProductFeatures getFeatures() { return this.features; }

    public final int getMaximumWeeklyScheduledTime() { return this.maximumWeeklyScheduledTime; }

    public final double getWireSpeed() { return this.wireSpeed; }

    @NotNull
    public final ProductAttributes getAttributes() { return this.attributes; }

    public final int getYear() { return this.year; }

    public final int getCapacity() { return this.capacity; }

    public final double getWeight() { return this.weight; }

    @NotNull
    public  Instant getCreatedAt() { return this.createdAt; }

    @NotNull
    public  Instant getUpdatedAt() { return this.updatedAt; }

    public static final Product.Companion Companion = new Product.Companion(null);

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<Product> serializer() {
            return Serializer.INSTANCE;
        }
    }

    // constructor used by the serializer; missing optional fields get their defaults
    public Product(int seen1, int id, @Nullable String code, @Nullable String defaultName, double wireSpeed, @Nullable ProductFeatures features, @Nullable Set<String> accessories, @Nullable Set<String> onboardAccessories, int maximumWeeklyScheduledTime, @Nullable Instant createdAt, @Nullable Instant updatedAt, @Nullable ProductAttributes attributes, int year, int capacity, double weight, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit n of seen1 stands for element index n of the descriptor, from id at 0x1 up to weight
        // at 0x2000. For example, input holding only the seven required elements yields 0x397
        // (0x1+0x2+0x4+0x10+0x80+0x100+0x200). wire_speed and the six later optional fields then
        // take their defaults.
        if ((seen1 & 0x00000001) == 0) {
            throw new MissingFieldException(
                    "id");
        } else {
            this.id = id;
        }

        if ((seen1 & 0x00000002) == 0) {
            throw new MissingFieldException(
                    "code");
        } else {
            this.code = code;
        }

        if ((seen1 & 0x00000004) == 0) {
            throw new MissingFieldException(
                    "default_name");
        } else {
            this.defaultName = defaultName;
        }

        if ((seen1 & 0x00000008) != 0) {
            this.wireSpeed = wireSpeed;
        } else {
            // This literal must equal the initial wireSpeed in deserialize and the comparison in
            // write, or an omitted wire_speed would not round-trip.
            this.wireSpeed = 0.241902634;
        }

        if ((seen1 & 0x00000010) == 0) {
            throw new MissingFieldException(
                    "features");
        } else {
            this.features = features;
        }

        if ((seen1 & 0x00000020) != 0) {
            this.accessories = accessories;
        } else {
            this.accessories = null;
        }

        if ((seen1 & 0x00000040) != 0) {
            this.onboardAccessories = onboardAccessories;
        } else {
            this.onboardAccessories = null;
        }

        if ((seen1 & 0x00000080) == 0) {
            throw new MissingFieldException(
                    "maximum_weekly_scheduled_time");
        } else {
            this.maximumWeeklyScheduledTime = maximumWeeklyScheduledTime;
        }

        if ((seen1 & 0x00000100) == 0) {
            throw new MissingFieldException(
                    "created_at");
        } else {
            this.createdAt = createdAt;
        }

        if ((seen1 & 0x00000200) == 0) {
            throw new MissingFieldException(
                    "updated_at");
        } else {
            this.updatedAt = updatedAt;
        }
        // attributes, year, capacity and weight are optional: bits 0x400 to 0x2000.
        this.attributes = (seen1 & 0x00000400) != 0 ? attributes : new ProductAttributes(null, null, null);
        this.year = (seen1 & 0x00000800) != 0 ? year : 0;
        this.capacity = (seen1 & 0x00001000) != 0 ? capacity : 0;
        this.weight = (seen1 & 0x00002000) != 0 ? weight : 0.0;
    }

    /**
     * Element indices must follow the order of the addElement calls in Serializer. Required
     * elements are always written, and only the three guarded optional ones can be left out.
     */
    public static final void write(
        @NotNull
        Product self,
        @NotNull
        CompositeEncoder output,
        @NotNull
        SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeIntElement(serialDesc, 0x00000000,
                self.id);
        output.encodeStringElement(serialDesc, 0x00000001,
                self.code);
        output.encodeStringElement(serialDesc, 0x00000002,
                self.defaultName);

        // wire_speed is skipped when it exactly equals the default literal, unless
        // shouldEncodeElementDefault requests defaults. On decode, the constructor then restores
        // the same value.
        if (self.wireSpeed != 0.241902634 || output.shouldEncodeElementDefault(serialDesc,
                0x00000003)) {
            output.encodeDoubleElement(serialDesc, 0x00000003, self.wireSpeed);
        }

        ProductFeatures.Serializer featuresSerializer = ProductFeatures.Serializer.INSTANCE;
        output.encodeSerializableElement(serialDesc, 0x00000004, featuresSerializer, self.features);

        // Only a null set counts as the default and is omitted. A non-null set, even an empty one,
        // is always written.
        if ( !Intrinsics.areEqual( self.accessories, (Set) (null)) || output.shouldEncodeElementDefault(serialDesc,
                0x00000005)) {
            KSerializer accessoriesSerializer = new LinkedHashSetSerializer(StringSerializer.INSTANCE);
            output.encodeNullableSerializableElement(serialDesc, 0x00000005,
                        accessoriesSerializer, self.accessories);
        }

        if ( !Intrinsics.areEqual( self.onboardAccessories, (Set) (null)) || output.shouldEncodeElementDefault(serialDesc,
                0x00000006)) {
                KSerializer onboardAccessoriesSerializer = new LinkedHashSetSerializer(StringSerializer.INSTANCE);
                output.encodeNullableSerializableElement(serialDesc, 0x00000006,
                    onboardAccessoriesSerializer, self.onboardAccessories);
    }

        output.encodeIntElement(serialDesc, 0x00000007,
                self.maximumWeeklyScheduledTime);
        // The same InstantSerializer instance encodes both timestamps at indices 8 and 9.
        InstantSerializer instantSerializer = InstantSerializer.INSTANCE;
        output.encodeSerializableElement(serialDesc, 0x00000008, instantSerializer, self.getCreatedAt());
        output.encodeSerializableElement(serialDesc, 0x00000009, instantSerializer, self.getUpdatedAt());
        // attributes, year, capacity and weight carry no shouldEncodeElementDefault guard, so they
        // are written even when they hold their defaults.
        output.encodeSerializableElement(serialDesc, 0x0000000A, ProductAttributes.Companion.serializer(), self.attributes);
        output.encodeIntElement(serialDesc, 0x0000000B, self.year);
        output.encodeIntElement(serialDesc, 0x0000000C, self.capacity);
        output.encodeDoubleElement(serialDesc, 0x0000000D, self.weight);
    }


    @Override
    public boolean equals(Object other) {
        // Compares field by field and returns at the first difference. wireSpeed uses
        // Double.compare, so NaN equals NaN while 0.0 and -0.0 differ.
        if (this == other) {
            return true;
        } else if (!(other instanceof Product)) {
            return  false;
        } else {
            Product that = ( ( Product ) other );
                    if (this.id != that.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.code, that.code)) {
                return false;
            } else if (!Intrinsics.areEqual(this.defaultName, that.defaultName)) {
                return false;
            } else if (Double.compare(this.wireSpeed, that.wireSpeed) != 0) {
                return false;
            } else if (!Intrinsics.areEqual(this.features, that.features)) {
                return false;
            } else if (!Intrinsics.areEqual(this.accessories, that.accessories)) {
                return false;
            } else if (!Intrinsics.areEqual(this.onboardAccessories, that.onboardAccessories)) {
                return false;
            } else if (this.maximumWeeklyScheduledTime != that.maximumWeeklyScheduledTime) {
                return false;
            } else if (!Intrinsics.areEqual(this.getCreatedAt(), that.getCreatedAt())) {
                return false;
            } else {
                return Intrinsics.areEqual(this.getUpdatedAt(), that.getUpdatedAt());
            }
        }
    }

    @NotNull
    @Override
    public String toString() {
        return "Product(id=" + this.id + ", code=" + this.code + ", defaultName=" + this.defaultName + ", wireSpeed=" + this.wireSpeed + ", features=" + this.features + ", accessories=" + this.accessories + ", onboardAccessories=" + this.onboardAccessories + ", maximumWeeklyScheduledTime=" + this.maximumWeeklyScheduledTime + ", createdAt=" + this.getCreatedAt() + ", updatedAt=" + this.getUpdatedAt() + ")";
    }

    @Override
    public int hashCode() {
        int
                result =       this.id;
        // Folds the fields in the same order as equals with multiplier 31. Double.hashCode derives
        // from the bits of wireSpeed, so values equal under Double.compare hash alike.
        result = ((result * 31
                        + ( this.code != null  ?  this.code.hashCode()  :  0 ) ) * 31
                        + ( this.defaultName != null   ?  this.defaultName.hashCode()  :  0 ) ) * 31
                        + ( Double.hashCode(this.wireSpeed) );

        result = ((((result *31)
                        + ( this.features != null  ?  this.features.hashCode()  :  0 ) ) *31
                        + ( this.accessories != null  ? this.accessories.hashCode() : 0 ) ) *31
                        + ( this.onboardAccessories != null  ? this.onboardAccessories.hashCode() : 0 ) ) *31
                        + this.maximumWeeklyScheduledTime;

        // The null checks on the timestamps never fire for a decoded object, because the
        // constructor requires both.
        result = ((result *31)
                        + ( this.getCreatedAt() != null  ? this.getCreatedAt().hashCode() : 0 ) ) *31
                        + ( this.getUpdatedAt() != null  ? this.getUpdatedAt().hashCode() : 0 );
        return result;
    }

    /* compiler generated */
    public static final class Serializer implements GeneratedSerializer<Product> {

        @NotNull
        public static final Serializer INSTANCE = new Serializer();

        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            // Declares fourteen elements, and the boolean marks each one as optional. The flags
            // must agree with the bits the constructor defaults rather than rejects. A new field
            // needs an addElement here, a bit in the constructor, and matching indices in write,
            // deserialize and childSerializers.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.api.mowers.Product", INSTANCE, 14);
            serialDesc.addElement("id", false);
            serialDesc.addElement("code", false);
            serialDesc.addElement("default_name", false);
            serialDesc.addElement("wire_speed", true);
            serialDesc.addElement("features", false);
            serialDesc.addElement("accessories", true);
            serialDesc.addElement("onboard_accessories", true);
            serialDesc.addElement("maximum_weekly_scheduled_time", false);
            serialDesc.addElement("created_at", false);
            serialDesc.addElement("updated_at", false);
            serialDesc.addElement("attributes", true);
            serialDesc.addElement("year", true);
            serialDesc.addElement("capacity", true);
            serialDesc.addElement("weight", true);
            descriptor = serialDesc;
        }

        @NotNull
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
            // Array position must equal element index. The two accessory sets are wrapped with
            // getNullable because their values may be null.
            KSerializer<?>[] serializers = new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, DoubleSerializer.INSTANCE, ProductFeatures.Serializer.INSTANCE,  BuiltinSerializersKt.getNullable(new LinkedHashSetSerializer(StringSerializer.INSTANCE)), BuiltinSerializersKt.getNullable(new LinkedHashSetSerializer(StringSerializer.INSTANCE)), IntSerializer.INSTANCE, InstantSerializer.INSTANCE, InstantSerializer.INSTANCE, ProductAttributes.Companion.serializer(), IntSerializer.INSTANCE, IntSerializer.INSTANCE, DoubleSerializer.INSTANCE};
            return serializers;
        }


        @NotNull
        @Override
        public Product deserialize(
                @NotNull
                Decoder decoder) {

            Intrinsics.checkNotNullParameter(decoder, "decoder");
            int id;
            String code = null;
            String defaultName = null;
            double wireSpeed;
            int seen1;
            ProductFeatures features = null;
            Set accessories = null;
            Set onboardAccessories = null;
            int maximumWeeklyScheduledTime;
            Instant createdAt = null;
            Instant updatedAt = null;
            ProductAttributes attributes = null;
            int year = 0;
            int capacity = 0;
            double weight = 0.0;



            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);

            // The sequential path reads all fourteen elements in order and sets every bit of
            // seen1, so the constructor applies no defaults.
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(desc, 0x00000000);
                code = input.decodeStringElement(desc, 0x00000001);
                defaultName = input.decodeStringElement(desc, 0x00000002);
                wireSpeed = input.decodeDoubleElement(desc, 0x00000003);

                ProductFeatures.Serializer featuresSerializer = ProductFeatures.Serializer.INSTANCE;

                features = (ProductFeatures) input.decodeSerializableElement(desc, 0x00000004, featuresSerializer, features);
                KSerializer setSerializer = new LinkedHashSetSerializer(StringSerializer.INSTANCE);

                accessories = (Set) input.decodeNullableSerializableElement(desc, 0x00000005,
                        setSerializer, accessories);
                // A fresh LinkedHashSetSerializer is built for the second set rather than reusing
                // the first.
                setSerializer = new LinkedHashSetSerializer(StringSerializer.INSTANCE);

                onboardAccessories = (Set) input.decodeNullableSerializableElement(desc, 0x00000006,
                        setSerializer, onboardAccessories);
                maximumWeeklyScheduledTime = input.decodeIntElement(desc, 0x00000007);
                InstantSerializer instantSerializer = InstantSerializer.INSTANCE;
                createdAt = (Instant) input.decodeSerializableElement(desc, 0x00000008, instantSerializer, createdAt);
                updatedAt = (Instant) input.decodeSerializableElement(desc, 0x00000009, instantSerializer, updatedAt);
                attributes = input.decodeSerializableElement(desc, 0x0000000A, ProductAttributes.Companion.serializer(), attributes);
                year = input.decodeIntElement(desc, 0x0000000B);
                capacity = input.decodeIntElement(desc, 0x0000000C);
                weight = input.decodeDoubleElement(desc, 0x0000000D);
                seen1 = Integer.MAX_VALUE;

            } else {

                // These starting values only satisfy definite assignment. For any element whose
                // bit stays clear, the constructor either throws or substitutes its own default.
                int index;
                maximumWeeklyScheduledTime = 0;
                wireSpeed = 0.241902634;
                seen1 = id = 0;
                    // Loops until decodeElementIndex returns -1. Case -1 only leaves the switch,
                    // and the while condition then ends the loop. A repeated index overwrites the
                    // earlier value and sets the same bit again.
                    do {
                        index = input.decodeElementIndex(desc);

                        switch (index) {

                            case -1:
                                break;
                            case 0x00000000:
                                id = input.decodeIntElement(desc, 0x00000000);
                                seen1 |= 0x00000001;
                                break;
                            case 0x00000001:
                                 code = input.decodeStringElement(desc, 0x00000001);
                                seen1 |= 0x00000002;
                                break;
                            case 0x00000002:
                                defaultName = input.decodeStringElement(desc, 0x00000002);
                                seen1 |= 0x00000004;
                                break;
                            case 0x00000003:
                                wireSpeed = input.decodeDoubleElement(desc, 0x00000003);
                                seen1 |= 0x00000008;
                                break;
                            case 0x00000004:
                                ProductFeatures.Serializer featuresSerializer = ProductFeatures.Serializer.INSTANCE;
                                features = (ProductFeatures) input.decodeSerializableElement(desc,
                                        0x00000004, featuresSerializer, features);
                                seen1 |= 0x00000010;
                                break;

                            case 0x00000005:

                                KSerializer accessoriesSerializer = new LinkedHashSetSerializer(StringSerializer.INSTANCE);
                                accessories = (Set) input.decodeNullableSerializableElement(desc, 0x00000005,
                                        accessoriesSerializer, accessories);
                                seen1 |= 0x00000020;
                                break;
                            case 0x00000006:

                                KSerializer onboardAccessoriesSerializer = new LinkedHashSetSerializer(StringSerializer.INSTANCE);
                                onboardAccessories = (Set) input.decodeNullableSerializableElement(desc, 0x00000006,
                                        onboardAccessoriesSerializer, onboardAccessories);
                                seen1 |= 0x00000040;
                                break;
                            case 0x00000007:
                                maximumWeeklyScheduledTime = input.decodeIntElement(desc, 0x00000007);
                                seen1 |= 0x00000080;
                                break;
                            case 0x00000008:

                                 InstantSerializer createdAtSerializer = InstantSerializer.INSTANCE;
                                 createdAt = (Instant) input.decodeSerializableElement(desc, 0x00000008, createdAtSerializer, createdAt);
                                 seen1 |= 0x00000100;
                                break;
                            case 0x00000009:

                                InstantSerializer updatedAtSerializer = InstantSerializer.INSTANCE;
                                updatedAt = (Instant) input.decodeSerializableElement(desc, 0x00000009, updatedAtSerializer, updatedAt);
                                seen1 |= 0x00000200;
                                break;
                            case 0x0000000A:
                                // Decoded with the serializer from ProductAttributes.Companion,
                                // the same one write and childSerializers use for index 10.
                                attributes = input.decodeSerializableElement(desc, 0x0000000A, ProductAttributes.Companion.serializer(), attributes);
                                seen1 |= 0x00000400;
                                break;
                            case 0x0000000B:
                                year = input.decodeIntElement(desc, 0x0000000B);
                                seen1 |= 0x00000800;
                                break;
                            case 0x0000000C:
                                capacity = input.decodeIntElement(desc, 0x0000000C);
                                seen1 |= 0x00001000;
                                break;
                            case 0x0000000D:
                                weight = input.decodeDoubleElement(desc, 0x0000000D);
                                seen1 |= 0x00002000;
                                break;
                            default:
                                // An index outside 0..13 is rejected rather than skipped.
                                throw new UnknownFieldException(index);
                        }
                    } while (index != -1);
            }
            // The structure is closed before validation. The constructor then checks seen1, so a
            // missing created_at, for example, leaves bit 0x100 clear and raises
            // MissingFieldException.
            input.endStructure(desc);
            return new Product(seen1, id, code, defaultName, wireSpeed, features, accessories, onboardAccessories, maximumWeeklyScheduledTime, createdAt, updatedAt, attributes, year, capacity, weight, null);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull Product value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            // The element writes happen inside one begin/end pair, so a nested format sees a
            // single object.
            Product.write(value, output, desc);
            output.endStructure(desc);
        }
    }
}
