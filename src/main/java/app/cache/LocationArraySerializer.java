/*
 * Serializes a Location2 as a two-element list of doubles, latitude first and then longitude, by
 * delegating to a built-in list-of-Double serializer. Decoding reads the whole list, rejects any
 * length other than two, and passes each coordinate through the rounding helper before building
 * the Location2.
 */
package app.cache;

import app.flow.DecimalRoundingKt;
import app.mower.Location2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DoubleCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import java.util.List;

public final class LocationArraySerializer implements KSerializer<Location2> {
    public static final LocationArraySerializer INSTANCE = new LocationArraySerializer();
    public static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.PrimitiveSerialDescriptor("LocationArray", PrimitiveKind.STRING.INSTANCE);

    /**
     * The same list serializer is used for reading and writing, so both directions share one
     * element layout.
     */
    private static final KSerializer<List<Double>> listSerializer = BuiltinSerializersKt.ListSerializer(
            BuiltinSerializersKt.serializer(DoubleCompanionObject.INSTANCE)
    );

    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    public Location2 deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");

        var value = listSerializer.deserialize(decoder);

        // A list of one or three numbers fails here instead of silently dropping or misreading a
        // coordinate. An empty list fails too.
        if (value.size() != 2) {
            throw new SerializationException("LocationArraySerializer expects 2 elements, " + value + " given");
        }

        // Round to 5 decimals using the default rounding mode
        double lat = DecimalRoundingKt.roundDown$default(value.get(0), 5, null, 2, null);
        // Serialize below writes the coordinates without rounding. A value with more decimals can
        // therefore come back changed after one round trip.
        double lon = DecimalRoundingKt.roundDown$default(value.get(1), 5, null, 2, null);

        return new Location2(lat, lon);
    }

    public void serialize(Encoder encoder, Location2 value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        // This order must match deserialize: index 0 is latitude and index 1 is longitude.
        listSerializer.serialize(encoder, CollectionsKt.listOf(value.getLatitude(), value.getLongitude()));
    }
}
