/*
 * Holds a mower's standalone status and converts it to and from JSON that carries only "dat". The
 * serializer reads and writes just the StandaloneData and leaves medium and time out of the JSON.
 * A decoded response therefore starts with medium NONE and time null, until the receiver sets them
 * through setConfig and setTime. equals and hashCode cover all three fields, so two decodings of
 * the same message stop being equal once their receive times differ.
 */
package app.command.payloads;

import app.command.ConnectionType;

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

import org.joda.time.Instant;

/**
 * The status that a mower sends without a configuration: only "dat", with its MAC address. As with
 * StatusResponse, the receive time and the medium are local state.
 */
@Serializable
public final class StandaloneResponse extends Schedule {
    public final StandaloneData data;
    /**
     * getConfig and setConfig read and write this field. It starts as NONE rather than null.
     */
    public ConnectionType medium = ConnectionType.NONE;
    /**
     * Null until setTime is called; deserialize never sets it.
     */
    public Instant time;

    public StandaloneResponse(StandaloneData data) {
        // A null argument throws here, so data is never null and hashCode can use it without a
        // check.
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    public final StandaloneData getData() {
        return this.data;
    }

    @Override
    public ConnectionType getConfig() {
        return this.medium;
    }

    @Override
    public void setConfig(ConnectionType connectionType) {
        // A null medium is refused for the same reason: hashCode calls medium.hashCode() without a
        // check.
        Intrinsics.checkNotNullParameter(connectionType, "<set-?>");
        this.medium = connectionType;
    }

    @Override
    public Instant getTime() {
        return this.time;
    }

    @Override
    public void setTime(Instant time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StandaloneResponse && Intrinsics.areEqual(this.data, ((StandaloneResponse) other).data)
                && Intrinsics.areEqual(this.time, ((StandaloneResponse) other).time) && this.medium == ((StandaloneResponse) other).medium;
    }

    @Override
    public int hashCode() {
        // Example: with a data hash of 2, time null and a medium hash of 5, the result is (2 * 31
        // + 0) * 31 + 5 = 1927.
        return (this.data.hashCode() * 31 + (this.time != null ? this.time.hashCode() : 0)) * 31 + this.medium.hashCode();
    }

    @Override
    public String toString() {
        return "StandaloneResponse(data=" + this.data + ", time=" + this.time + ", medium=" + this.medium + ")";
    }

    public static final class StandaloneResponseSerializer implements GeneratedSerializer<StandaloneResponse> {
        public static final StandaloneResponseSerializer instance = new StandaloneResponseSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // A single element, "dat", marked as required.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("app.command.payloads.StandaloneResponse", instance, 1);
            desc.addElement("dat", false);
            descriptor = desc;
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
            return new KSerializer[]{StandaloneData.Companion.serializer()};
        }

        @Override
        public StandaloneResponse deserialize(Decoder decoder) {
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            StandaloneData data = null;
            // Sequential decoding reads the single element directly.
            if (input.decodeSequentially()) {
                data = input.decodeSerializableElement(desc, 0, StandaloneData.Companion.serializer(), null);
            } else {
                // Any index other than 0 fails. A repeated "dat" is decoded again, with the
                // earlier value passed in.
                for (int index = input.decodeElementIndex(desc); index != -1; index = input.decodeElementIndex(desc)) {
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    data = input.decodeSerializableElement(desc, 0, StandaloneData.Companion.serializer(), data);
                }
            }
            input.endStructure(desc);
            // The check comes after the loop, because only the end of the object shows that "dat"
            // never came.
            if (data == null) {
                throw new MissingFieldException("dat");
            }
            return new StandaloneResponse(data);
        }

        @Override
        public void serialize(Encoder encoder, StandaloneResponse value) {
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            // Only data is written, so medium and time are lost on a round trip through JSON.
            output.encodeSerializableElement(desc, 0, StandaloneData.Companion.serializer(), value.data);
            output.endStructure(desc);
        }
    }
}
