/*
 * Represents the stop command as a Command subclass whose identifier is STOP, and converts it to
 * and from kotlinx.serialization form using five elements: cmd, sn, tm, dt and id.
 * Serializer.deserialize reads whichever elements arrive, tracks them in a bit mask and passes the
 * mask with the values to the mask constructor, which forwards everything unchanged to Command.
 * serialize delegates to write$Self, which writes through Command.write$Self. StopRequest adds no
 * fields of its own.
 */
package app.command.payloads;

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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class StopRequest extends Command {
    public static final Companion Companion = new Companion(null);

    public static final class Serializer implements GeneratedSerializer<StopRequest> {
        public static final Serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            // The count 5 must match the addElement calls below. Indices 0 to 4 are shared with
            // childSerializers and deserialize, so the three lists have to change together.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.StopRequest", serializer, 5);
            // Only cmd is marked required (false). sn, tm, dt and id are optional (true) and may
            // be absent from the input.
            serialDescriptor.addElement("cmd", false);
            serialDescriptor.addElement("sn", true);
            serialDescriptor.addElement("tm", true);
            serialDescriptor.addElement("dt", true);
            serialDescriptor.addElement("id", true);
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
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Order follows element index. sn, tm and dt use nullable string serializers, and id
            // uses a nullable int serializer, so each can decode as null; cmd uses the
            // non-nullable identifier serializer.
            return new KSerializer[]{Command.CommandIdentifier.CommandIdentifierSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE)};
        }

        @Override
        public StopRequest deserialize(Decoder decoder) {
            String sn;
            String tm;
            String dt;
            Integer id;
            Command.CommandIdentifier commandIdentifier;
            int mask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // In sequential mode the decoder supplies all five elements in index order, so each is
            // read directly and the mask becomes all ones.
            if (compositeDecoder.decodeSequentially()) {
                Command.CommandIdentifier decodedIdentifier = (Command.CommandIdentifier) compositeDecoder.decodeSerializableElement(serialDescriptor, 0, Command.CommandIdentifier.CommandIdentifierSerializer.INSTANCE, null);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                String decodedSn = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, stringSerializer, null);
                String decodedTm = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, null);
                String decodedDt = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, null);
                id = (Integer) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, IntSerializer.INSTANCE, null);
                commandIdentifier = decodedIdentifier;
                tm = decodedTm;
                dt = decodedDt;
                sn = decodedSn;
                mask = Integer.MAX_VALUE;
            } else {
                // one bit per element that was present in the input
                int loopMask = 0;
                Command.CommandIdentifier loopIdentifier = null;
                String loopSn = null;
                String loopTm = null;
                String loopDt = null;
                Integer loopId = null;
                while (true) {
                    // -1 ends the object. Any other value is an element index, and elements may
                    // arrive in any order or not at all.
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (index == -1) {
                        sn = loopSn;
                        tm = loopTm;
                        dt = loopDt;
                        id = loopId;
                        commandIdentifier = loopIdentifier;
                        mask = loopMask;
                        break;
                    } else if (index == 0) {
                        loopIdentifier = (Command.CommandIdentifier) compositeDecoder.decodeSerializableElement(serialDescriptor, 0, Command.CommandIdentifier.CommandIdentifierSerializer.INSTANCE, loopIdentifier);
                        // Bits 1, 2, 4, 8 and 16 stand for indices 0 to 4. Example: input with
                        // only cmd and id gives mask 1 | 16 = 17, and the values left unset stay
                        // null.
                        loopMask |= 1;
                    } else if (index == 1) {
                        loopSn = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, loopSn);
                        loopMask |= 2;
                    } else if (index == 2) {
                        loopTm = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, loopTm);
                        loopMask |= 4;
                    } else if (index == 3) {
                        loopDt = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, loopDt);
                        loopMask |= 8;
                    } else if (index != 4) {
                        // Any index outside 0 to 4 that is not -1 is rejected.
                        throw new UnknownFieldException(index);
                    } else {
                        loopId = (Integer) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, IntSerializer.INSTANCE, loopId);
                        loopMask |= 16;
                    }
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // The mask travels with the decoded values, so Command's constructor can tell an
            // absent element from one decoded as null.
            return new StopRequest(mask, commandIdentifier, sn, tm, dt, id, (SerializationConstructorMarker) null);
        }

        @Override
        public void serialize(Encoder encoder, StopRequest stopRequest) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(stopRequest, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            StopRequest.write$Self(stopRequest, compositeEncoder, serialDescriptor);
            compositeEncoder.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<StopRequest> serializer() {
            return Serializer.INSTANCE;
        }
    }

    public StopRequest() {
        // 30 is 2 | 4 | 8 | 16, the bits for the four arguments after the identifier, all passed
        // here as null.
        super(Command.CommandIdentifier.STOP, null, null, null, null, 30, null);
    }

    public StopRequest(int mask, Command.CommandIdentifier commandIdentifier, String sn, String tm, String dt, Integer id, SerializationConstructorMarker marker) {
        // mask and values are forwarded unchanged, with null passed in place of the marker
        // argument.
        super(mask, commandIdentifier, sn, tm, dt, id, null);
    }

    public static final void write$Self(StopRequest stopRequest, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(stopRequest, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        // All writing happens in Command.write$Self because StopRequest has no fields of its own
        // to add.
        Command.write$Self(stopRequest, output, serialDesc);
    }
}
