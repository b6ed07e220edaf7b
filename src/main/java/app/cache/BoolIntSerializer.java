/*
 * Adapts Boolean fields for kotlinx.serialization so they travel as INT primitives. The boxed
 * serialize overload unboxes and hands off to the primitive one, and the shared descriptor
 * declares an INT kind so formats expect a number rather than true or false.
 */
package app.cache;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/* Booleans are written as integers (1 or 0); any positive integer reads back as true. */
public final class BoolIntSerializer implements KSerializer<Boolean> {
    public static final BoolIntSerializer INSTANCE = new BoolIntSerializer();
    public static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.PrimitiveSerialDescriptor(
            "BoolInt",
            PrimitiveKind.INT.INSTANCE
    );

    @Override
    public SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }


    public void serialize(Encoder encoder, boolean value) {
        encoder.encodeInt(value ? 1 : 0);
    }

    @Override
    public void serialize(Encoder encoder, Boolean value) {
        // Unboxing throws NullPointerException if a null Boolean reaches this overload.
        serialize(encoder, value.booleanValue());
    }

    @Override
    public Boolean deserialize(Decoder decoder) {
        // Zero and every negative value, such as -1, decode as false.
        return decoder.decodeInt() > 0;
    }
}
