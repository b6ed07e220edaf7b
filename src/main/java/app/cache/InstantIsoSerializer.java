/*
 * Converts Joda Instant values to and from strings for kotlinx.serialization. Writing uses
 * Instant.toString and reading uses Instant.parse, both of which work in ISO 8601 form in Joda.
 * The descriptor declares a STRING primitive, and one shared INSTANCE serves every caller.
 */
package app.cache;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.joda.time.Instant;

public final class InstantIsoSerializer implements KSerializer<Instant> {
    public static final InstantIsoSerializer INSTANCE = new InstantIsoSerializer();
    public static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.PrimitiveSerialDescriptor("InstantISO", PrimitiveKind.STRING.INSTANCE);

    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    public Instant deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        try {
            // Instant.parse accepts ISO 8601 text, including offsets. Any string it cannot read
            // throws IllegalArgumentException, which the catch below handles.
            Instant instant = Instant.parse(decoder.decodeString());
            Intrinsics.checkNotNullExpressionValue(instant, "Instant.parse(decoder.decodeString())");
            return instant;
        } catch (IllegalArgumentException e) {
            // Rewrapping as SerializationException lets callers treat a bad timestamp like any
            // other decode failure. The parse error is kept as the cause.
            throw new SerializationException("Invalid ISO 8601 time format", e);
        }
    }

    public void serialize(Encoder encoder, Instant value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        // Joda prints full ISO 8601 with milliseconds and zone, which parse above reads back to
        // the same instant.
        String text = value.toString();
        Intrinsics.checkNotNullExpressionValue(text, "value.toString()");
        encoder.encodeString(text);
    }
}
