/*
 * Holds four integer readings as an immutable value with Kotlin-style copy, equality and string
 * form, and maps it to and from kotlinx.serialization under the short serial names "b", "d", "wt"
 * and "bl". Three of the readings are required and boundaryLength may be null.
 * StatisticsSerializer.deserialize reads elements either in fixed order or by index and records
 * each element it sees in a bit mask. It hands that mask to the marker constructor, which throws
 * MissingFieldException for an absent required name and sets boundaryLength to null when "bl" is
 * absent. Encoding goes through write$Self, which writes "bl" only when it is non-null or the
 * format asks for defaults.
 */
package app.command.payloads;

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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public final class Statistics {
    public static final Companion Companion = new Companion(null);
    public final int blade;
    public final int distance;
    public final int uptime;
    /**
     * This is the only nullable field. It is null both when decoded input lacks "bl" and when a
     * caller passes null, and equals and hashCode treat these two cases alike.
     */
    public final Integer boundaryLength;

    /**
     * Fills in default arguments for copy. Each set bit in mask takes that property from
     * statistics instead of the passed value: bit 1 for blade, 2 for distance, 4 for uptime and 8
     * for boundaryLength. For example, mask 5 keeps blade and uptime from the source and uses the
     * given distance and boundaryLength.
     */
    public static Statistics copy$default(Statistics statistics, int blade, int distance, int uptime, Integer boundaryLength, int mask, Object obj) {
        if ((mask & 1) != 0)
            blade = statistics.blade;

        if ((mask & 2) != 0)
            distance = statistics.distance;

        if ((mask & 4) != 0)
            uptime = statistics.uptime;

        if ((mask & 8) != 0)
            boundaryLength = statistics.boundaryLength;

        return statistics.copy(blade, distance, uptime, boundaryLength);
    }

    /**
     * Always builds a new instance and leaves the receiver unchanged, since every field is final.
     */
    public final Statistics copy(int blade, int distance, int uptime, Integer boundaryLength) {
        return new Statistics(blade, distance, uptime, boundaryLength);
    }

    @Override
    public String toString() {
        return "Statistics(blade=" + this.blade + ", distance=" + this.distance + ", uptime=" + this.uptime + ", boundaryLength=" + this.boundaryLength + ")";
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, so hashCode uses exactly the
        // fields that equals compares. A null boundaryLength contributes 0, and overflow wraps as
        // ordinary int arithmetic.
        int hash = ((this.blade * 31) + this.distance) * 31;
        int uptime = this.uptime;
        Integer boundaryLength = this.boundaryLength;
        return ((hash + uptime) * 31) + (boundaryLength != null ? boundaryLength.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Statistics) {
                Statistics statistics = (Statistics) obj;
                // Intrinsics.areEqual treats two null boundaryLength values as equal and otherwise
                // calls Integer.equals, so boxed values compare by value rather than by reference.
                if (this.blade == statistics.blade && this.distance == statistics.distance && this.uptime == statistics.uptime && Intrinsics.areEqual(this.boundaryLength, statistics.boundaryLength)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Accepts any int for each reading and any boundaryLength, including null, with no range
     * checks.
     */
    public Statistics(int blade, int distance, int uptime, Integer boundaryLength) {
        this.blade = blade;
        this.distance = distance;
        this.uptime = uptime;
        this.boundaryLength = boundaryLength;
    }

    public final int getBlade() {
        return this.blade;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final int getUptime() {
        return this.uptime;
    }

    public final Integer getBoundaryLength() {
        return this.boundaryLength;
    }

    /**
     * Exposes one shared INSTANCE. The element indexes 0 to 3 in its descriptor must match the
     * indexes used in childSerializers, deserialize, write$Self and the mask bits of the marker
     * constructor.
     */
    public static final class StatisticsSerializer implements GeneratedSerializer<Statistics> {
        public static final StatisticsSerializer INSTANCE = new StatisticsSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // The second argument of addElement marks an element optional, so only "bl" may be
            // absent from the input without an error.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.Statistics", INSTANCE, 4);
            serialDescriptor.addElement("b", false);
            serialDescriptor.addElement("d", false);
            serialDescriptor.addElement("wt", false);
            serialDescriptor.addElement("bl", true);
            descriptor = serialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            // Returns one serializer per element in descriptor order. The fourth is wrapped as
            // nullable so that "bl" can carry an explicit null.
            return new KSerializer[]{intSerializer, intSerializer, intSerializer, BuiltinSerializersKt.getNullable(intSerializer)};
        }

        @Override
        public Statistics deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            // This path is taken when the decoder promises elements in order. Each element is read
            // at its fixed index, and the mask Integer.MAX_VALUE has every bit set, so the marker
            // constructor treats every field as present.
            if (composite.decodeSequentially()) {
                int blade = composite.decodeIntElement(serialDescriptor, 0);
                int distance = composite.decodeIntElement(serialDescriptor, 1);
                int uptime = composite.decodeIntElement(serialDescriptor, 2);
                Integer boundaryLength = (Integer) composite.decodeNullableSerializableElement(serialDescriptor, 3, IntSerializer.INSTANCE, null);
                composite.endStructure(serialDescriptor);
                return new Statistics(Integer.MAX_VALUE, blade, distance, uptime, boundaryLength, null);
            }
            Integer boundaryLength = null;
            int blade = 0;
            int distance = 0;
            int mask = 0;
            int uptime = 0;
            boolean reading = true;
            // Otherwise the loop runs until decodeElementIndex returns -1, the decoder's end
            // marker, and sets bit 1 << index for each element read. A repeated key overwrites the
            // earlier value.
            while (reading) {
                int index = composite.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    blade = composite.decodeIntElement(serialDescriptor, 0);
                    mask |= 1;
                } else if (index == 1) {
                    distance = composite.decodeIntElement(serialDescriptor, 1);
                    mask |= 2;
                } else if (index == 2) {
                    uptime = composite.decodeIntElement(serialDescriptor, 2);
                    mask |= 4;
                } else if (index != 3) {
                    // An index outside 0 to 3 aborts decoding.
                    throw new UnknownFieldException(index);
                } else {
                    // Passes the value read so far as the previous value, in case the key appears
                    // more than once.
                    boundaryLength = (Integer) composite.decodeNullableSerializableElement(serialDescriptor, 3, IntSerializer.INSTANCE, boundaryLength);
                    mask |= 8;
                }
            }
            composite.endStructure(serialDescriptor);
            // For example, input with "b", "d" and "wt" but no "bl" gives mask 7; the constructor
            // accepts it and sets boundaryLength to null. Input without "d" gives mask 13, and the
            // constructor throws MissingFieldException("d").
            return new Statistics(mask, blade, distance, uptime, boundaryLength, null);
        }

        @Override
        public void serialize(Encoder encoder, Statistics statistics) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(statistics, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            Statistics.write$Self(statistics, output, serialDescriptor);
            output.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    /**
     * Writes the elements in index order. The three ints are always written. boundaryLength, whose
     * default is null, is skipped when it is null unless shouldEncodeElementDefault reports that
     * the format wants defaults written.
     */
    public static final void write$Self(Statistics statistics, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(statistics, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeIntElement(serialDesc, 0, statistics.blade);
        output.encodeIntElement(serialDesc, 1, statistics.distance);
        output.encodeIntElement(serialDesc, 2, statistics.uptime);
        if (!Intrinsics.areEqual(statistics.boundaryLength, null) || output.shouldEncodeElementDefault(serialDesc, 3)) {
            output.encodeNullableSerializableElement(serialDesc, 3, IntSerializer.INSTANCE, statistics.boundaryLength);
        }
    }

    // seenMask has one bit per property that was present in the decoded input
    public Statistics(int seenMask, int blade, int distance, int uptime, Integer boundaryLength, SerializationConstructorMarker marker) {
        // Checks the required bits in the order b, d, wt, so the first missing name is the one
        // reported. Each field is assigned only after its bit is confirmed.
        if ((seenMask & 1) == 0) {
            throw new MissingFieldException("b");
        } else {
            this.blade = blade;
            if ((seenMask & 2) == 0) {
                throw new MissingFieldException("d");
            } else {
                this.distance = distance;
                if ((seenMask & 4) == 0) {
                    throw new MissingFieldException("wt");
                } else {
                    this.uptime = uptime;
                    // When bit 8 is clear, "bl" was absent, so the default null is stored rather
                    // than the placeholder the decoder passed.
                    if ((seenMask & 8) != 0) {
                        this.boundaryLength = boundaryLength;
                    } else {
                        this.boundaryLength = null;
                    }
                }
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
