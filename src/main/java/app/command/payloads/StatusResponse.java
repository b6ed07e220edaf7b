/*
 * Holds a status reply made of a config part and a data part, together with the time it was
 * received and the connection type it came over, and converts it to and from kotlinx.serialization
 * form. Only config and data travel, as the elements "cfg" and "dat". receivedAt and medium come
 * from the four-argument constructor or from setTime and setConfig, so a freshly decoded object
 * has receivedAt null and medium NONE. Serializer.deserialize records which elements arrived in a
 * bit mask and hands it to the mask constructor, which rejects a reply missing either part;
 * serialize goes through write$Self.
 */
package app.command.payloads;

import app.mower.Mower;
import app.command.ConnectionType;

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

import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;

@Serializable
public final class StatusResponse extends Schedule {
    public static final Companion Companion = new Companion(null);
    public final StatusConfig config3;
    public final StatusData data;
    /**
     * Mutable so the connection type can be recorded after decoding; setConfig writes it and
     * rejects null.
     */
    public ConnectionType medium;
    /**
     * Stays null until set. parseReceivedAt computes an instant but does not store it here.
     */
    public Instant receivedAt;

    public static final class Serializer implements GeneratedSerializer<StatusResponse> {
        public static final Serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            // The count 2 must match the addElement calls below. Indices 0 and 1 are shared by
            // deserialize, write$Self and childSerializers, so reordering one list without the
            // others mixes up the two parts.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.StatusResponse", serializer, 2);
            // false marks the element as not optional, which is why the mask constructor insists
            // on both bits.
            serialDescriptor.addElement("cfg", false);
            serialDescriptor.addElement("dat", false);
            descriptor = serialDescriptor;
        }

        public Serializer() {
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
            // Array order follows element index: 0 is the config serializer and 1 is the data
            // serializer.
            return new KSerializer[]{StatusConfig.StatusConfigSerializer.INSTANCE, StatusData.StatusDataSerializer.INSTANCE};
        }

        @Override
        public StatusResponse deserialize(Decoder decoder) {
            StatusData statusData;
            StatusConfig statusConfig;
            int mask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // In sequential mode the decoder supplies every element in index order, so both are
            // read directly. The mask is then all ones, which passes both presence checks in the
            // constructor.
            if (compositeDecoder.decodeSequentially()) {
                statusConfig = (StatusConfig) compositeDecoder.decodeSerializableElement(serialDescriptor, 0, StatusConfig.StatusConfigSerializer.INSTANCE, null);
                statusData = (StatusData) compositeDecoder.decodeSerializableElement(serialDescriptor, 1, StatusData.StatusDataSerializer.INSTANCE, null);
                mask = Integer.MAX_VALUE;
            } else {
                StatusData loopData = null;
                StatusConfig loopConfig = null;
                // one bit per element that was present in the input
                int loopMask = 0;
                while (true) {
                    // -1 means the object has ended. Any other value is an element index, and
                    // elements may arrive in any order.
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (index == -1) {
                        statusData = loopData;
                        statusConfig = loopConfig;
                        mask = loopMask;
                        break;
                    } else if (index == 0) {
                        // The earlier value is passed back in, so a repeated cfg element is
                        // decoded with the previous result as its old value rather than being
                        // ignored.
                        loopConfig = (StatusConfig) compositeDecoder.decodeSerializableElement(serialDescriptor, 0, StatusConfig.StatusConfigSerializer.INSTANCE, loopConfig);
                        loopMask |= 1;
                    } else if (index != 1) {
                        // Any index other than -1, 0 or 1 is rejected.
                        throw new UnknownFieldException(index);
                    } else {
                        loopData = (StatusData) compositeDecoder.decodeSerializableElement(serialDescriptor, 1, StatusData.StatusDataSerializer.INSTANCE, loopData);
                        loopMask |= 2;
                    }
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // Example: input holding only "cfg" leaves mask 1, and the constructor then throws
            // MissingFieldException for "dat". Input with both gives mask 3 and succeeds.
            return new StatusResponse(mask, statusConfig, statusData, (SerializationConstructorMarker) null);
        }

        @Override
        public void serialize(Encoder encoder, StatusResponse statusResponse) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(statusResponse, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            StatusResponse.write$Self(statusResponse, compositeEncoder, serialDescriptor);
            compositeEncoder.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<StatusResponse> serializer() {
            return Serializer.INSTANCE;
        }
    }

    /**
     * Used only by deserialization. receivedAt and medium get null and NONE because they are never
     * part of the serialized form. cfg is checked before dat, so input missing both reports "cfg".
     */
    public StatusResponse(int mask, StatusConfig statusConfig, StatusData statusData, SerializationConstructorMarker marker) {
        super(null);
        this.receivedAt = null;
        this.medium = ConnectionType.NONE;
        if ((mask & 1) == 0) {
            throw new MissingFieldException("cfg");
        }
        this.config3 = statusConfig;
        if ((mask & 2) == 0) {
            throw new MissingFieldException("dat");
        }
        this.data = statusData;
    }

    /**
     * config, data and medium must be non-null, but instant may be null for a reply whose arrival
     * time is unknown.
     */
    public StatusResponse(StatusConfig statusConfig, StatusData statusData, Instant instant, ConnectionType connectionType) {
        super(null);
        Intrinsics.checkNotNullParameter(statusConfig, "config");
        Intrinsics.checkNotNullParameter(statusData, "data");
        Intrinsics.checkNotNullParameter(connectionType, "medium");
        this.config3 = statusConfig;
        this.data = statusData;
        this.receivedAt = instant;
        this.medium = connectionType;
    }

    // bits 4 and 8 of defaults select the default receivedAt and medium
    public StatusResponse(StatusConfig statusConfig, StatusData statusData, Instant instant, ConnectionType connectionType, int defaults, DefaultConstructorMarker marker) {
        // Example: defaults 12 (4 | 8) yields receivedAt null and medium NONE, whatever instant
        // and connectionType were passed.
        this(statusConfig, statusData, (defaults & 4) != 0 ? null : instant, (defaults & 8) != 0 ? ConnectionType.NONE : connectionType);
    }

    /**
     * Each set bit keeps the current value of one argument: 1 is config, 2 is data, 4 is the time
     * and 8 is the medium. Example: defaults 12 copies with new config and data but keeps
     * receivedAt and medium.
     */
    public static StatusResponse copy$default(StatusResponse statusResponse, StatusConfig statusConfig, StatusData statusData, Instant instant, ConnectionType connectionType, int defaults, Object obj) {
        if ((defaults & 1) != 0) {
            statusConfig = statusResponse.config3;
        }
        if ((defaults & 2) != 0) {
            statusData = statusResponse.data;
        }
        if ((defaults & 4) != 0) {
            instant = statusResponse.getTime();
        }
        if ((defaults & 8) != 0) {
            connectionType = statusResponse.getConfig();
        }
        return statusResponse.copy(statusConfig, statusData, instant, connectionType);
    }

    /**
     * Writes only cfg and dat in index order. receivedAt and medium are not written, so a round
     * trip through the serializer resets them to null and NONE.
     */
    public static final void write$Self(StatusResponse statusResponse, CompositeEncoder output, SerialDescriptor serialDesc) {
        output.encodeSerializableElement(serialDesc, 0, StatusConfig.StatusConfigSerializer.INSTANCE, statusResponse.config3);
        output.encodeSerializableElement(serialDesc, 1, StatusData.StatusDataSerializer.INSTANCE, statusResponse.data);
    }

    public final StatusResponse copy(StatusConfig statusConfig, StatusData statusData, Instant instant, ConnectionType connectionType) {
        Intrinsics.checkNotNullParameter(statusConfig, "config");
        Intrinsics.checkNotNullParameter(statusData, "data");
        Intrinsics.checkNotNullParameter(connectionType, "medium");
        return new StatusResponse(statusConfig, statusData, instant, connectionType);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StatusResponse) {
                StatusResponse statusResponse = (StatusResponse) obj;
                // All four fields count, so two replies with identical cfg and dat but a different
                // medium or receive time are not equal. hashCode uses the same four fields to stay
                // consistent.
                if (!Intrinsics.areEqual(this.config3, statusResponse.config3) || !Intrinsics.areEqual(this.data, statusResponse.data) || !Intrinsics.areEqual(getTime(), statusResponse.getTime()) || !Intrinsics.areEqual(getConfig(), statusResponse.getConfig())) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public final StatusConfig getConfig3() {
        return this.config3;
    }

    public final StatusData getData() {
        return this.data;
    }

    // the config carries date and time as text in the mower's time zone
    public final Instant parseReceivedAt(Mower mower) {
        // The date text, a space and the time text must together match dd/MM/yyyy HH:mm:ss, read
        // in the mower's time zone. Joda's Instant.parse throws IllegalArgumentException when the
        // text does not fit. The result is returned, not stored in receivedAt.
        Instant instant = Instant.parse(this.config3.getDate() + " " + this.config3.getTime(), DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss").withZone(mower.getTimeZone()));
        Intrinsics.checkNotNullExpressionValue(instant, "Instant.parse(\n        \"\u2026one(mower.timezone)\n    )");
        return instant;
    }

    public int hashCode() {
        StatusConfig statusConfig = this.config3;
        int hashCode = (statusConfig != null ? statusConfig.hashCode() : 0) * 31;
        StatusData statusData = this.data;
        int hashCode2 = hashCode + (statusData != null ? statusData.hashCode() : 0);
        Instant instant = getTime();
        int hashCode3 = instant != null ? instant.hashCode() : 0;
        ConnectionType connectionType = getConfig();
        // Computes ((h(config) * 31 + h(data)) * 31 + h(time)) * 31 + h(medium), with 0 for any
        // null field.
        return (connectionType != null ? connectionType.hashCode() : 0) + ((hashCode3 + (hashCode2 * 31)) * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StatusResponse(config=");
        sb.append(this.config3);
        sb.append(", data=");
        sb.append(this.data);
        sb.append(", receivedAt=");
        sb.append(getTime());
        sb.append(", medium=");
        sb.append(getConfig());
        sb.append(")");
        return sb.toString();
    }

    @Override
    public ConnectionType getConfig() {
        return this.medium;
    }

    @Override
    public Instant getTime() {
        return this.receivedAt;
    }

    @Override
    public void setConfig(ConnectionType connectionType) {
        Intrinsics.checkNotNullParameter(connectionType, "<set-?>");
        this.medium = connectionType;
    }

    @Override
    public void setTime(Instant instant) {
        this.receivedAt = instant;
    }
}
