/*
 * Holds three string features of a product, all optional on the wire, and maps them to and from a
 * three-element structure with kotlinx.serialization. Deserialize records which elements arrived
 * in a bit mask, and the marker constructor fills any missing one with its default. write drops
 * any element equal to that default unless the format requests defaults, so omitted values
 * round-trip unchanged. The public constructors apply the same defaults through a second mask. As
 * a result, the no-argument form and a decoded empty object produce equal values.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class ProductFeatures {

    public static final ProductFeatures.Companion Companion = new ProductFeatures.Companion(null);

    /**
     * The only nullable field; a missing or explicit-null chassis becomes null.
     */
    @Nullable
    public final String chassis;
    @NotNull
    public final String displayType;
    @NotNull
    public final String inputType;

    public static final void write(
            @NotNull ProductFeatures self,
            @NotNull CompositeEncoder output,
            @NotNull SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");

        // Each element is written only when it differs from the default the serial constructor
        // would give it, or when shouldEncodeElementDefault is true.
        if (!Intrinsics.areEqual(self.chassis, (String) (null)) || output.shouldEncodeElementDefault(serialDesc,
                0x00000000)) {
            output.encodeNullableSerializableElement(serialDesc, 0x00000000, StringSerializer.INSTANCE, self.chassis);
        }

        if (!Intrinsics.areEqual(self.displayType, "") || output.shouldEncodeElementDefault(serialDesc,
                0x00000001)) {
            output.encodeStringElement(serialDesc, 0x00000001, self.displayType);
        }

        if (!Intrinsics.areEqual(self.inputType, "") || output.shouldEncodeElementDefault(serialDesc,
                0x00000002)) {
            output.encodeStringElement(serialDesc, 0x00000002, self.inputType);
        }
    }

    public ProductFeatures( @Nullable String chassis, @NotNull String displayType, @NotNull String inputType) {
        // Rejects a null displayType or inputType, reporting each under its wire name.
        Intrinsics.checkNotNullParameter(displayType, "display_type");
        Intrinsics.checkNotNullParameter(inputType, "input_type");
        this.chassis = chassis;
        this.displayType = displayType;
        this.inputType = inputType;
    }

    // constructor used by the serializer; missing fields get their defaults
    public ProductFeatures(int seen, String chassis, String displayType, String inputType, SerializationConstructorMarker serializationConstructorMarker )
    {
        // Bit 1 is chassis, 2 is display_type and 4 is input_type. For example, seen 0x2 keeps
        // displayType from input and defaults the other two. No bit combination throws.
        if ((seen & 1) != 0) {
            this.chassis = chassis;
        } else {
            this.chassis = null;
        }
        if ((seen & 2) != 0) {
            this.displayType = displayType;
        } else {
            this.displayType = "";
        }
        if ((seen & 4) != 0) {
            this.inputType = inputType;
        } else {
            this.inputType = "";
        }
    }

    // uses the default value for each argument whose bit is set in mask
    public ProductFeatures(String chassis, String displayType, String inputType, int mask, DefaultConstructorMarker defaultConstructorMarker)
    {
        // A set bit in mask discards the passed argument and substitutes its default. Arguments
        // whose bit is clear pass through unchanged, so the two strings must then be non-null or
        // the delegated constructor throws.
        this((mask & 1) != 0 ? null : chassis, (mask & 2) != 0 ? "" : displayType, (mask & 4) != 0 ? "" : inputType);
    }

    public ProductFeatures() {
        // Mask 7 is 1|2|4, so all three arguments are replaced by defaults and the nulls passed
        // here never reach the checks.
        this(null, null, null, 7, null);
    }

    @Nullable
    public final String getChassis() {
        return this.chassis;
    }

    @NotNull
    public final String getDisplayType() {
        return this.displayType;
    }

    @NotNull

    public final String getInputType() {
        return this.inputType;
    }


    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ProductFeatures)) {
            return false;
        } else {
            ProductFeatures that = (ProductFeatures) other;
                    if (!Intrinsics.areEqual(this.chassis, that.chassis)) {
                return false;
            } else if (!Intrinsics.areEqual(this.displayType, that.displayType)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.inputType, that.inputType);
            }
        }
    }

    @NotNull
    @Override
    public String toString() {
        return "ProductFeatures(chassis=" + this.chassis + ", display_type=" + this.displayType + ", input_type=" + this.inputType + ")";
    }

    @Override
    public int hashCode() {
        // Computes chassis*31 + displayType, then multiplies by 31 and adds inputType. This is the
        // usual 31-fold over the fields in the order equals compares them.
        int
                result =       ( this.chassis != null  ?  this.chassis.hashCode()  :  0 );
        result *= 31;
        result = (result + ( this.displayType != null   ?  this.displayType.hashCode()  :  0 ) ) *31;
        result +=  ( this.inputType != null  ?  this.inputType.hashCode()  :  0 );
        return result;
    }

    /**
     * Has no serializer() accessor, so Product and other callers reach this type's serializer
     * through Serializer.INSTANCE.
     */
    public static final class Companion {

        public Companion() {
        }

        public Companion( DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class Serializer implements GeneratedSerializer<ProductFeatures> {

        public static final ProductFeatures.Serializer INSTANCE = new ProductFeatures.Serializer();

        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.api.mowers.ProductFeatures", INSTANCE, 3);
            // All three elements are optional, matching the constructor, which defaults every
            // clear bit instead of throwing.
            serialDesc.addElement("chassis", true);
            serialDesc.addElement("display_type", true);
            serialDesc.addElement("input_type", true);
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
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @NotNull
        @Override
        public ProductFeatures deserialize(@NotNull Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = Serializer.descriptor;
            CompositeDecoder input = decoder.beginStructure(descriptor);

            String chassis = null; String displayType; String inputType; int seen;
            // Sequential formats read all three elements in order and set every bit. chassis goes
            // through the nullable decoder, so an explicit null is accepted.
            if (input.decodeSequentially()) {
                chassis = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, null);
                displayType = input.decodeStringElement(descriptor, 1);
                inputType = input.decodeStringElement(descriptor, 2);
                seen = Integer.MAX_VALUE;
            } else {
                displayType = null;
                inputType = null;
                seen = 0;

                // The loop is labeled so that index -1, handled in the default branch, can leave
                // the while rather than only the switch.
                decodeLoop:
                while(true) {
                    int index = input.decodeElementIndex(descriptor);
                    switch(index) {
                        case 0:
                            chassis = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, chassis);
                            seen |= 1;
                            break;
                        case 1:
                            displayType = input.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            inputType = input.decodeStringElement(descriptor, 2);
                            seen |= 4;
                            break;
                        default:
                            if (index == -1) {
                                break decodeLoop;
                            }

                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(descriptor);
            // Missing data cannot make this throw, because every element is optional and the
            // constructor defaults any clear bit.
            return new ProductFeatures(seen, chassis, displayType, inputType, null);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull ProductFeatures value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            ProductFeatures.write(value, output, desc);
            output.endStructure(desc);
        }
    }

}
