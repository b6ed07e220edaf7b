/*
 * Holds a pair of topic strings, from and to, and converts them with kotlinx.serialization, where
 * from travels as command_out and to as command_in. TopicsSerializer.serialize writes both through
 * writeSelf. deserialize reads them sequentially or by element index and tracks decoded indices in
 * a bitmask, and the marked constructor throws MissingFieldException unless both bits are set. A
 * plain two-argument constructor builds instances directly.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import org.jetbrains.annotations.NotNull;

@Serializable
public final class Topics {
    public static final Companion Companion = new Companion(null);
    /**
     * Serialized under the name command_out.
     */
    public final @NotNull String from;
    /**
     * Serialized under the name command_in.
     */
    public final @NotNull String to;
    @NotNull
    public final String getFrom() {
        return this.from;
    }

    @NotNull
    public final String getTo() {
        return this.to;
    }

    /**
     * Stores both strings as given.
     */
    public Topics(@NotNull String from, @NotNull String to) {
        super();
        this.from = from;
        this.to = to;
    }

    // Used by the generated serializer; the bits of "seen" mark which fields were decoded
    public Topics(int seen, String from, String to, SerializationConstructorMarker serializationConstructorMarker) {
        // The checks nest, so from is validated first. Input with neither key reports command_out,
        // mask 1 reports command_in, and mask 3 passes.
        if ((seen & 1) == 0) {
            throw new MissingFieldException("command_out");
        } else {
            this.from = from;
            if ((seen & 2) == 0) {
                throw new MissingFieldException("command_in");
            } else {
                this.to = to;
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Topics) {
                Topics otherTopics = (Topics)other;
                // Both strings must match, compared null-safely through Intrinsics.areEqual.
                if (Intrinsics.areEqual(this.from, otherTopics.from) && Intrinsics.areEqual(this.to, otherTopics.to)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.from;
        // Combines the two hashes as from * 31 + to. For example, from "a" (97) and to "b" (98)
        // give 97 * 31 + 98 = 3105.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.to;
        return result + (value != null ? value.hashCode() : 0);
    }

    @NotNull
    @Override
    public String toString() {
        // Uses the Java field names, not the serial names.
        return "Topics(from=" + this.from + ", to=" + this.to + ")";
    }

    /**
     * Writes from as element 0 and to as element 1, matching the descriptor and childSerializers.
     */
    public static final void writeSelf(@NotNull Topics self, @NotNull CompositeEncoder output, @NotNull SerialDescriptor serialDesc) {
        output.encodeStringElement(serialDesc, 0, self.from);
        output.encodeStringElement(serialDesc, 1, self.to);
    }

    public static final class TopicsSerializer implements GeneratedSerializer<Topics> {
        @NotNull
        public static final TopicsSerializer INSTANCE;
        @NotNull
        public static final SerialDescriptor descriptor;

        @NotNull
        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @NotNull
        @Override
        public KSerializer<?>[] childSerializers() {
            // Both elements use the string serializer, in index order.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @NotNull
        @Override
        public Topics deserialize(@NotNull Decoder decoder) {
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            int seen = 0;
            String from = null;
            String to = null;
            // In sequential mode both strings are read directly and every mask bit is set, so the
            // constructor's checks pass.
            if (input.decodeSequentially()) {
                from = input.decodeStringElement(serialDescriptor, 0);
                to = input.decodeStringElement(serialDescriptor, 1);
                seen |= Integer.MAX_VALUE;
            } else {
                int index = 0;

                while(true) {
                    // -1 marks the end of the structure and stops the loop. A repeated index
                    // overwrites the earlier string.
                    index = input.decodeElementIndex(serialDescriptor);
                    if (index == -1) {
                        break;
                    }

                    switch (index) {
                        case 0:
                            from = input.decodeStringElement(serialDescriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            to = input.decodeStringElement(serialDescriptor, 1);
                            seen |= 2;
                            break;
                        default:
                            // Any index other than 0 or 1 aborts decoding.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(serialDescriptor);
            // Construction happens after endStructure; the mask decides whether a missing-field
            // error is raised.
            return new Topics(seen, from, to, null);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull Topics value) {
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            // Wraps writeSelf between beginStructure and endStructure using the same descriptor.
            Topics.writeSelf(value, output, serialDescriptor);
            output.endStructure(serialDescriptor);
        }

        @NotNull
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Topics has no type parameters, so the interface default is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        public TopicsSerializer() {
        }

        static {
            // INSTANCE is set before the descriptor is built, since the descriptor takes this
            // serializer.
            TopicsSerializer serializer = new TopicsSerializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.api.mowers.Topics", serializer, 2);
            // Element 0 is command_out and element 1 is command_in, both required; renaming these
            // changes the wire format.
            serialDescriptor.addElement("command_out", false);
            serialDescriptor.addElement("command_in", false);
            descriptor = serialDescriptor;
        }
    }

    /**
     * Has no members; the marker overload only delegates to the no-argument constructor.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
