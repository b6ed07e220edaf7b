/*
 * Turns a weekly schedule into a ping command and back. The public constructor fixes the
 * identifier to PING and keeps the Scheduler. The serializer writes the five Command fields
 * through Command.write$Self, then the schedule as element 5, "sc". Decoding fills the same six
 * slots and records in a bit mask which ones arrived. It hands both to the second constructor,
 * which rejects a message without "sc". The Companion's serializer() is the entry point and
 * returns the single SchedulerRequestSerializer instance.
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

/**
 * Sends a weekly schedule: a ping that carries the new "sc".
 */
@Serializable
public final class SchedulerRequest extends Command {
	public static final Companion Companion = new Companion(null);
	/**
	 * The schedule that is sent as "sc"; either constructor sets it once.
	 */
	public final Scheduler scheduler;

	public SchedulerRequest(Scheduler scheduler) {
		// Every request built here is a PING, so the schedule, not the command identifier, is what
		// tells it apart.
		super(CommandIdentifier.PING, null, null, null, null, 30, null);
		this.scheduler = scheduler;
	}

	/**
	 * Used by deserialize. seen holds one bit per descriptor element, bit i for element i, so 32
	 * stands for "sc". Command receives the same mask for its own fields.
	 */
	public SchedulerRequest(int seen, CommandIdentifier commandIdentifier, String serialNumber, String time, String date, Integer requestId, Scheduler scheduler, SerializationConstructorMarker serializationConstructorMarker) {
		super(seen, commandIdentifier, serialNumber, time, date, requestId, null);
		// Bit 5 of the mask marks the required "sc" field as present
		if ((seen & 32) == 0) {
			// Example: a message with only "cmd" and "sn" gives seen 3, and 3 & 32 is 0, so
			// decoding fails here.
			throw new MissingFieldException("sc");
		}
		this.scheduler = scheduler;
	}

	/**
	 * Writes the Command fields first and "sc" last, as index 5, so the output follows the element
	 * order of the descriptor.
	 */
	public static final void write(SchedulerRequest self, CompositeEncoder output, SerialDescriptor serialDesc) {
		Command.write$Self(self, output, serialDesc);
		output.encodeSerializableElement(serialDesc, 5, Scheduler.Companion.serializer(), self.scheduler);
	}

	public static final class Companion {
		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Returns the shared serializer, which is created once when SchedulerRequestSerializer is
		 * loaded.
		 */
		public final KSerializer<SchedulerRequest> serializer() {
			return SchedulerRequestSerializer.instance;
		}
	}

	public static final class SchedulerRequestSerializer implements GeneratedSerializer<SchedulerRequest> {
		public static final SchedulerRequestSerializer instance = new SchedulerRequestSerializer();
		public static final SerialDescriptor descriptor;

		static {
			// Six elements in index order: the Command fields at 0 to 4 and "sc" at 5. The second
			// argument of addElement marks an element as optional, so "cmd" and "sc" must be
			// present while the other four may be left out.
			PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.SchedulerRequest", instance, 6);
			pluginDescriptor.addElement("cmd", false);
			pluginDescriptor.addElement("sn", true);
			pluginDescriptor.addElement("tm", true);
			pluginDescriptor.addElement("dt", true);
			pluginDescriptor.addElement("id", true);
			pluginDescriptor.addElement("sc", false);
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
			// Serializers in the same index order as the descriptor. The string fields and the id
			// are wrapped as nullable, so a JSON null is accepted for them.
			KSerializer[] serializers = new KSerializer[6];
			serializers[0] = CommandIdentifier.CommandIdentifierSerializer.INSTANCE;
			StringSerializer stringSerializer = StringSerializer.INSTANCE;
			serializers[1] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[2] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[3] = BuiltinSerializersKt.getNullable(stringSerializer);
			IntSerializer intSerializer = IntSerializer.INSTANCE;
			serializers[4] = BuiltinSerializersKt.getNullable(intSerializer);
			serializers[5] = Scheduler.Companion.serializer();
			return serializers;
		}

		@Override
		public SchedulerRequest deserialize(Decoder decoder) {
			SerialDescriptor desc = descriptor;
			CompositeDecoder input = decoder.beginStructure(desc);
			// When the decoder reads elements in order, each element is read once by its index,
			// without asking which key comes next.
			boolean decodeSequentially = input.decodeSequentially();
			CommandIdentifier commandIdentifier = null;
			String serialNumber = null;
			String time = null;
			String date = null;
			Integer requestId = null;
			Scheduler scheduler = null;
			int seen = 0;
			if (!decodeSequentially) {
				boolean done = false;
				while (!done) {
					// Returns the next element's index, or -1 once the object has no more entries.
					// An index outside 0 to 5 ends decoding with UnknownFieldException.
					int index = input.decodeElementIndex(desc);
					switch (index) {
						case -1:
							done = true;
							break;
						case 0:
							// The earlier value is passed in, so a key that appears twice is
							// decoded again, with the first result as its old value.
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
							scheduler = input.decodeSerializableElement(desc, 5, Scheduler.Companion.serializer(), scheduler);
							seen |= 32;
							break;
						default:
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
				scheduler = input.decodeSerializableElement(desc, 5, Scheduler.Companion.serializer(), null);
				// In sequential mode every element was read, so all bits are set and the "sc"
				// check in the constructor passes.
				seen = Integer.MAX_VALUE;
			}
			// The object is closed after its last element and before the request is built from the
			// decoded values.
			input.endStructure(desc);
			return new SchedulerRequest(seen, commandIdentifier, serialNumber, time, date, requestId, scheduler, null);
		}

		@Override
		public void serialize(Encoder encoder, SchedulerRequest value) {
			SerialDescriptor desc = descriptor;
			CompositeEncoder output = encoder.beginStructure(desc);
			SchedulerRequest.write(value, output, desc);
			output.endStructure(desc);
		}
	}
}
