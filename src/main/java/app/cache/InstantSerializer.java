/*
 * Converts Joda Instant values to and from plain "yyyy-MM-dd HH:mm:ss" strings in UTC for
 * kotlinx.serialization. One static formatter is used in both directions, so written text parses
 * back under the same rules. The pattern has no fraction field, so milliseconds are dropped on
 * write, and a round trip keeps only whole seconds.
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
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class InstantSerializer implements KSerializer<Instant> {
    public static final InstantSerializer INSTANCE = new InstantSerializer();
    /**
     * withZoneUTC makes printing and parsing ignore the JVM default zone. The text carries no
     * offset, so every reader must assume UTC. Joda formatters are immutable, which lets one
     * static instance be shared.
     */
    private static final DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();
    private static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING.INSTANCE);

    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    public Instant deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        try {
            Instant instant = Instant.parse(decoder.decodeString(), formatter);
            Intrinsics.checkNotNullExpressionValue(instant, "Instant.parse(decoder.decodeString(), formatter)");
            return instant;
        } catch (IllegalArgumentException e) {
            // Text that does not match the pattern surfaces as a SerializationException with the
            // parse error as its cause. For example, an ISO string with a 'T' separator fails
            // here.
            throw new SerializationException("Invalid time format", e);
        }
    }

    public void serialize(Encoder encoder, Instant value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        String text = value.toString(formatter);
        Intrinsics.checkNotNullExpressionValue(text, "value.toString(formatter)");
        encoder.encodeString(text);
    }
}
