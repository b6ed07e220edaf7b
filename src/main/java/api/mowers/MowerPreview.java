/*
 * Holds a short mower summary (id, productId and features) and converts it to and from a
 * structured format through kotlinx.serialization. It also carries a serial number that is set
 * afterwards and is never serialized. The nested Serializer reads the elements either in fixed
 * order or by index, records which ones arrived in a bit mask, and passes that mask to the marker
 * constructor, which rejects the object if any element is missing. Writing goes through the static
 * write method, called between beginStructure and endStructure. Companion.serializer returns the
 * same shared Serializer instance.
 */
package api.mowers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class  MowerPreview {

    public final int id;
    public final int productId;
    public final Features features;


    /**
     * Deserialization leaves this null, so setSerialNumber must be called before getSerialNumber.
     * It plays no part in equals, hashCode or toString.
     */
    public String serialNumber;     /* lateinit, not part of the serialized form */


    /* constructor used by the serializer; throws when a required field is missing */
    public MowerPreview( int seen, int id, int productId, Features features, SerializationConstructorMarker serializationConstructorMarker )
    {
        // Each bit of seen stands for one element index: 0x1 is id, 0x2 product_id and 0x4
        // features. The sequential decode path passes Integer.MAX_VALUE, so all three checks pass.
        // For example, input holding only id and features gives seen 0x5 and fails on product_id.
        if ((seen & 0x00000001) == 0) { throw new MissingFieldException("id");} else { this.id = id; }
        if ((seen & 0x00000002) == 0) { throw new MissingFieldException("product_id");}else { this.productId = productId; }
        if ((seen & 0x00000004) == 0) { throw new MissingFieldException("features");}else { this.features = features; }
    }

    public final Features getFeatures() {
        return features;
    }

    public final int getId() {
        return id;
    }

    @NotNull
    public final String getSerialNumber() {
        // The field is read once into a local, so the null check and the return see the same
        // value.
        String s = serialNumber;
        if (s == null) {
            // This call throws, so a null is never returned to the caller.
            Intrinsics.throwUninitializedPropertyAccessException("serialNumber");
        }
        return s;
    }

    public final void setSerialNumber(@NotNull String serialNumber) {
        Intrinsics.checkNotNullParameter(serialNumber, "<set-?>");
        this.serialNumber = serialNumber;
    }

    /**
     * The element indices 0, 1 and 2 must match the order of the addElement calls in Serializer's
     * descriptor. All three are written unconditionally because none has a default.
     */
    public static final void write(
            @NotNull MowerPreview self,
            @NotNull CompositeEncoder outputDesc,
            @NotNull SerialDescriptor serialDesc ) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(outputDesc, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");

        outputDesc.encodeIntElement(serialDesc,0x00000000, self.id);
        outputDesc.encodeIntElement(serialDesc,0x00000001, self.productId);
        outputDesc.encodeSerializableElement(serialDesc, 0x00000002, Features.FeaturesSerializer.INSTANCE, self.features);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof MowerPreview))
            return false;
        MowerPreview that = (MowerPreview) other;
        if ( this.id != that.id ) { return false; }
        if ( this.productId != that.productId ) { return false; }
        // Intrinsics.areEqual handles a null features on either side without throwing.
        if ( Intrinsics.areEqual( this.features, that.features) == false ) { return false; }
        return true;
    }

    @Override
    public String toString() {
        return "MowerPreview(id=" + this.id + ", productId=" + this.productId + ", features=" + this.features + ")";
    }

    @Override
    public int hashCode() {
        // Folds the same three fields that equals compares, using multiplier 31, so equal objects
        // hash equally. For example, id 1, productId 2 and null features give (1*31+2)*31 = 1023.
        int result =    ((this.id * 31)
                +this.productId) * 31
                + ( this.features != null  ?  this.features.hashCode()  :  0 );
        return result;
    }

    public static final class Serializer implements GeneratedSerializer<MowerPreview> {
        public static final MowerPreview.Serializer INSTANCE = new MowerPreview.Serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Declares three elements, each with optional set to false, so every one is required.
            // The names are the wire names, so productId appears as product_id.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.api.mowers.MowerPreview", INSTANCE, 3);
            serialDesc.addElement("id", false);
            serialDesc.addElement("product_id", false);
            serialDesc.addElement("features", false);
             descriptor = serialDesc;
        }

        @NotNull
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The type has no type parameters, so the library default is used.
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
            // The array position must equal the element index used in write and deserialize.
            return new KSerializer[] {
                    IntSerializer.INSTANCE,
                    IntSerializer.INSTANCE,
                    Features.FeaturesSerializer.INSTANCE
                };
        }

        @NotNull
        @Override
        public MowerPreview deserialize(@NotNull Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            int id; int productId; Features features; int seen;

            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);

            // When the format reports that elements come in declaration order, all three are read
            // directly and every bit of seen is set.
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(desc, 0);
                productId = input.decodeIntElement(desc, 1);
                features = ( Features ) input.decodeSerializableElement(desc, 2, Features.FeaturesSerializer.INSTANCE, null );
                seen = Integer.MAX_VALUE;
            }
            else {
                id = 0;
                productId = 0;
                features = null;
                seen = 0;
                // Otherwise elements may arrive in any order. The loop reads indices until -1
                // marks the end and ORs each element's bit into seen. A repeated index overwrites
                // the earlier value.
                while ( true ) {
                    int index = input.decodeElementIndex(desc);
                    if (index == -1) {
                        break;
                    }
                    if (index != 0) {
                        if (index != 1) {
                            if (index == 2) {
                                features = ( Features )input.decodeSerializableElement(desc, 2, Features.FeaturesSerializer.INSTANCE, features);
                                seen |= 4;
                            } else {
                                // Any index other than 0, 1, 2 or -1 aborts decoding rather than
                                // being skipped.
                                throw new UnknownFieldException(index);
                            }
                        } else {
                            productId = input.decodeIntElement(desc, 1);
                            seen |= 2;
                        }
                    } else {
                        id = input.decodeIntElement(desc, 0);
                        seen |= 1;
                    }
                }
            }
            // The structure is closed before construction, and the constructor then throws
            // MissingFieldException for the first element whose bit is clear.
            input.endStructure(desc); return new MowerPreview(seen, id, productId, features, null);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull MowerPreview value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            // The element writes happen inside the begin/end pair, so the format sees them as one
            // object.
            MowerPreview.write(value, output, desc);
            output.endStructure(desc);
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<MowerPreview> serializer() {
            return Serializer.INSTANCE;
        }
    }

    public static final MowerPreview.Companion Companion = new MowerPreview.Companion(null);
}
