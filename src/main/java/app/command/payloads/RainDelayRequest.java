/*
 * Carries a rain delay value on top of the common Command fields. The serializer extends the five
 * Command elements with a sixth, rd, which is required. deserialize sets bit 32 when rd is read,
 * and the mask-taking constructor throws MissingFieldException without it. write appends rd at
 * index 5 after Command.write$Self has written the shared elements. deserialize dispatches on the
 * element index with a switch rather than an if chain.
 */
package app.command.payloads;

import kotlin.jvm.internal.DefaultConstructorMarker;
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
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class RainDelayRequest extends Command {
	public static final Companion Companion = new Companion(null);
	public final int rainDelay;

	public RainDelayRequest(int rd) {
		super(CommandIdentifier.PING, null, null, null, null, 30, null);
		// rd is stored exactly as given; no range is checked.
		this.rainDelay = rd;
	}

	public RainDelayRequest(int seen, CommandIdentifier commandIdentifier, String serialNumber, String time, String date, Integer requestId, int rd, SerializationConstructorMarker serializationConstructorMarker) {
		// Command receives the whole mask, bit 32 included, before rd is checked below.
		super(seen, commandIdentifier, serialNumber, time, date, requestId, null);
		// Bit 5 of the mask marks the required "rd" field as present
		if ((seen & 32) == 0) {
			throw new MissingFieldException("rd");
		}
		this.rainDelay = rd;
	}

	public static final void write(RainDelayRequest self, CompositeEncoder output, SerialDescriptor serialDesc) {
		Command.write$Self(self, output, serialDesc);
		// Index 5 follows the five indices shared with Command. Writing it after write$Self keeps
		// elements in descriptor order for formats that read them sequentially.
		output.encodeIntElement(serialDesc, 5, self.rainDelay);
	}

	public static final class Companion {
		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final KSerializer<RainDelayRequest> serializer() {
			return RainDelayRequestSerializer.instance;
		}
	}

	public static final class RainDelayRequestSerializer implements GeneratedSerializer<RainDelayRequest> {
		public static final RainDelayRequestSerializer instance = new RainDelayRequestSerializer();
		public static final SerialDescriptor descriptor;

		static {
			PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.RainDelayRequest", instance, 6);
			pluginDescriptor.addElement("cmd", false);
			pluginDescriptor.addElement("sn", true);
			pluginDescriptor.addElement("tm", true);
			pluginDescriptor.addElement("dt", true);
			pluginDescriptor.addElement("id", true);
			// Apart from cmd, rd is the only element marked required.
			pluginDescriptor.addElement("rd", false);
			descriptor = pluginDescriptor;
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
			KSerializer[] serializers = new KSerializer[6];
			serializers[0] = CommandIdentifier.CommandIdentifierSerializer.INSTANCE;
			StringSerializer stringSerializer = StringSerializer.INSTANCE;
			serializers[1] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[2] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[3] = BuiltinSerializersKt.getNullable(stringSerializer);
			// One IntSerializer serves both fields: id is wrapped as nullable, while rd uses it
			// bare because rainDelay is a primitive int.
			IntSerializer intSerializer = IntSerializer.INSTANCE;
			serializers[4] = BuiltinSerializersKt.getNullable(intSerializer);
			serializers[5] = intSerializer;
			return serializers;
		}

		@Override
		public RainDelayRequest deserialize(Decoder decoder) {
			SerialDescriptor desc = descriptor;
			CompositeDecoder input = decoder.beginStructure(desc);
			boolean decodeSequentially = input.decodeSequentially();
			CommandIdentifier commandIdentifier = null;
			String serialNumber = null;
			String time = null;
			String date = null;
			Integer requestId = null;
			// Zero is only a placeholder; if rd never arrives, the constructor throws instead of
			// keeping it.
			int rainDelay = 0;
			int seen = 0;
			if (!decodeSequentially) {
				boolean done = false;
				while (!done) {
					int index = input.decodeElementIndex(desc);
					// For example, input with cmd, id and rd sets seen to 1 | 16 | 32 = 49, which
					// passes the rd check.
					switch (index) {
						case -1:
							done = true;
							break;
						case 0:
							commandIdentifier = input.decodeSerializableElement(desc, 0, CommandIdentifier.CommandIdentifierSerializer.INSTANCE, commandIdentifier);
							seen |= 1;
							break;
						case 1:
							serialNumber = input.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, serialNumber);
							seen |= 2;
							break;
						case 2:
							time = input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, time);
							seen |= 4;
							break;
						case 3:
							date = input.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, date);
							seen |= 8;
							break;
						case 4:
							requestId = input.decodeNullableSerializableElement(desc, 4, IntSerializer.INSTANCE, requestId);
							seen |= 16;
							break;
						case 5:
							rainDelay = input.decodeIntElement(desc, 5);
							seen |= 32;
							break;
						default:
							// Index 6 or above is not part of the six-element descriptor.
							throw new UnknownFieldException(index);
					}
				}
			} else {
				commandIdentifier = input.decodeSerializableElement(desc, 0, CommandIdentifier.CommandIdentifierSerializer.INSTANCE, null);
				StringSerializer stringSerializer = StringSerializer.INSTANCE;
				serialNumber = input.decodeNullableSerializableElement(desc, 1, stringSerializer, null);
				time = input.decodeNullableSerializableElement(desc, 2, stringSerializer, null);
				date = input.decodeNullableSerializableElement(desc, 3, stringSerializer, null);
				requestId = input.decodeNullableSerializableElement(desc, 4, IntSerializer.INSTANCE, null);
				// rd is read last, in descriptor order, as a plain int that cannot be null.
				rainDelay = input.decodeIntElement(desc, 5);
				// Setting every bit includes bit 32, so the rd check in the constructor passes.
				seen = Integer.MAX_VALUE;
			}
			input.endStructure(desc);
			return new RainDelayRequest(seen, commandIdentifier, serialNumber, time, date, requestId, rainDelay, null);
		}

		@Override
		public void serialize(Encoder encoder, RainDelayRequest value) {
			SerialDescriptor desc = descriptor;
			CompositeEncoder output = encoder.beginStructure(desc);
			RainDelayRequest.write(value, output, desc);
			output.endStructure(desc);
		}
	}
}
