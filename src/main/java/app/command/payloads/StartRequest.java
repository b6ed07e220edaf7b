/*
 * Builds a START command and converts it to and from JSON. It adds no field of its own. The public
 * constructor fixes the command identifier to START, and the serializer handles only the five
 * Command elements "cmd", "sn", "tm", "dt" and "id". Decoding collects those fields, along with a
 * bit mask of which ones arrived. It passes both to the second constructor, which forwards
 * everything to Command. The Companion's serializer() returns the single StartRequestSerializer
 * instance.
 */
package app.command.payloads;

import kotlin.jvm.internal.DefaultConstructorMarker;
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
public final class StartRequest extends Command {
	public static final Companion Companion = new Companion(null);

	public StartRequest() {
		// Only the command identifier is chosen here; the other Command values are not supplied by
		// this constructor.
		super(CommandIdentifier.START, null, null, null, null, 30, null);
	}

	// seen is the bit mask of the fields present in the decoded input
	public StartRequest(int seen, CommandIdentifier commandIdentifier, String serialNumber, String time, String date, Integer requestId, SerializationConstructorMarker serializationConstructorMarker) {
		// This class makes no check of its own on the mask and passes it to Command unchanged.
		super(seen, commandIdentifier, serialNumber, time, date, requestId, null);
	}

	/**
	 * Writes only what Command.write$Self writes, since the class has no field of its own.
	 */
	public static final void write(StartRequest self, CompositeEncoder output, SerialDescriptor serialDesc) {
		Command.write$Self(self, output, serialDesc);
	}

	public static final class Companion {
		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final KSerializer<StartRequest> serializer() {
			return StartRequestSerializer.instance;
		}
	}

	public static final class StartRequestSerializer implements GeneratedSerializer<StartRequest> {
		public static final StartRequestSerializer instance = new StartRequestSerializer();
		public static final SerialDescriptor descriptor;

		static {
			// Five elements in index order. Only "cmd" is marked as required; the other four may
			// be absent.
			PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.StartRequest", instance, 5);
			pluginDescriptor.addElement("cmd", false);
			pluginDescriptor.addElement("sn", true);
			pluginDescriptor.addElement("tm", true);
			pluginDescriptor.addElement("dt", true);
			pluginDescriptor.addElement("id", true);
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
			// Child serializers in descriptor order. The three strings and the id are nullable, so
			// JSON nulls decode to null.
			KSerializer[] serializers = new KSerializer[5];
			serializers[0] = CommandIdentifier.CommandIdentifierSerializer.INSTANCE;
			StringSerializer stringSerializer = StringSerializer.INSTANCE;
			serializers[1] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[2] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[3] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[4] = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
			return serializers;
		}

		@Override
		public StartRequest deserialize(Decoder decoder) {
			SerialDescriptor desc = descriptor;
			CompositeDecoder input = decoder.beginStructure(desc);
			boolean decodeSequentially = input.decodeSequentially();
			CommandIdentifier commandIdentifier = null;
			String serialNumber = null;
			String time = null;
			String date = null;
			Integer requestId = null;
			int seen = 0;
			// Keyed decoding reads indexes until -1 and sets bit i of seen for element i. Example:
			// "cmd" and "id" give 1 | 16 = 17.
			if (!decodeSequentially) {
				boolean done = false;
				while (!done) {
					int index = input.decodeElementIndex(desc);
					if (index == -1) {
						done = true;
					} else if (index == 0) {
						// The earlier value is passed in, so a repeated "cmd" is decoded again and
						// the later value replaces the first.
						commandIdentifier = input.decodeSerializableElement(desc, 0, CommandIdentifier.CommandIdentifierSerializer.INSTANCE, commandIdentifier);
						seen |= 1;
					} else if (index == 1) {
						serialNumber = input.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, serialNumber);
						seen |= 2;
					} else if (index == 2) {
						time = input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, time);
						seen |= 4;
					} else if (index == 3) {
						date = input.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, date);
						seen |= 8;
					} else if (index == 4) {
						requestId = input.decodeNullableSerializableElement(desc, 4, IntSerializer.INSTANCE, requestId);
						seen |= 16;
					} else {
						// A key outside the five indexes stops decoding with
						// UnknownFieldException.
						throw new UnknownFieldException(index);
					}
				}
			} else {
				// Sequential decoding reads all five elements in order, which is why seen becomes
				// Integer.MAX_VALUE, with every bit set.
				commandIdentifier = input.decodeSerializableElement(desc, 0, CommandIdentifier.CommandIdentifierSerializer.INSTANCE, null);
				StringSerializer stringSerializer = StringSerializer.INSTANCE;
				serialNumber = input.decodeNullableSerializableElement(desc, 1, stringSerializer, null);
				time = input.decodeNullableSerializableElement(desc, 2, stringSerializer, null);
				date = input.decodeNullableSerializableElement(desc, 3, stringSerializer, null);
				requestId = input.decodeNullableSerializableElement(desc, 4, IntSerializer.INSTANCE, null);
				seen = Integer.MAX_VALUE;
			}
			// The object is closed before the request is built from the decoded values.
			input.endStructure(desc);
			return new StartRequest(seen, commandIdentifier, serialNumber, time, date, requestId, null);
		}

		@Override
		public void serialize(Encoder encoder, StartRequest value) {
			SerialDescriptor desc = descriptor;
			CompositeEncoder output = encoder.beginStructure(desc);
			StartRequest.write(value, output, desc);
			output.endStructure(desc);
		}
	}
}
