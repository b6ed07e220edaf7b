/*
 * Models a rain sensor reading made of a status code and a timer count, serialized under the keys
 * s and cnt. Both keys are optional, and a missing one takes its default: DRY's value for status
 * and zero for timer. Those defaults are applied by both the deserializing constructor and the
 * mask-based default constructor. write leaves out any field still at its default unless the
 * encoder asks for defaults. The fields hold plain ints, so values other than the two Status codes
 * pass through unchanged.
 */
package app.command.payloads;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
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
public final class RainSensor {
	public static final Companion Companion = new Companion(null);
	public final int status;
	public final int timer;

	public RainSensor(int status, int timer) {
		this.status = status;
		this.timer = timer;
	}

	// Fields holding their default value are only written when the encoder asks for defaults
	public static final void write(RainSensor self, CompositeEncoder output, SerialDescriptor serialDesc) {
		// For example, RainSensor(1, 0) writes s = 1 and, unless defaults are requested, no cnt
		// element.
		if (!(self.status != Status.DRY.getValue()) && !output.shouldEncodeElementDefault(serialDesc, 0)) {
		} else {
			output.encodeIntElement(serialDesc, 0, self.status);
		}
		if (!(self.timer != 0) && !output.shouldEncodeElementDefault(serialDesc, 1)) {
		} else {
			output.encodeIntElement(serialDesc, 1, self.timer);
		}
	}

	public final int getStatus() {
		return this.status;
	}

	public final int getTimer() {
		return this.timer;
	}

	// Bits of mask select the default value for the matching argument
	public RainSensor(int status, int timer, int mask, DefaultConstructorMarker marker) {
		// For example, mask 1 with arguments (1, 7) yields status 0, DRY's value, and timer 7.
		// Mask 3 ignores both arguments.
		this((mask & 1) != 0 ? Status.DRY.getValue() : status, (mask & 2) != 0 ? 0 : timer);
	}

	public RainSensor(int seen, int status, int timer, SerializationConstructorMarker serializationConstructorMarker) {
		// Bit 0 set means s was present in the input; otherwise the DRY code is used, the same
		// default that write omits.
		if ((seen & 1) != 0) {
			this.status = status;
		} else {
			this.status = Status.DRY.getValue();
		}
		if ((seen & 2) != 0) {
			this.timer = timer;
		} else {
			this.timer = 0;
		}
	}

	public RainSensor() {
		// Mask 3 selects both defaults, so the zero arguments are never used.
		this(0, 0, 3, (DefaultConstructorMarker) null);
	}

	@Override
	public boolean equals(Object object) {
		if (this != object) {
			if (object instanceof RainSensor) {
				RainSensor rainSensor = (RainSensor) object;
				if (this.status == rainSensor.status && this.timer == rainSensor.timer) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// For example, status 1 with timer 5 gives 1 * 31 + 5 = 36.
		return (this.status * 31) + this.timer;
	}

	@Override
	public String toString() {
		return "RainSensor(status=" + this.status + ", timer=" + this.timer + ")";
	}

	public enum Status {
		/**
		 * DRY's code 0 is the default for status, so changing it also changes which status value
		 * write omits and which value fills in a missing s.
		 */
		DRY(0),
		WET(1);
		
		public final int value;

		private Status(int value) {
			this.value = value;
		}

		public final int getValue() {
			return this.value;
		}
	}

	public static final class Companion {
		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public static final class RainSensorSerializer implements GeneratedSerializer<RainSensor> {
		public static final RainSensorSerializer INSTANCE;
		public static final SerialDescriptor descriptor;

		static {
			// INSTANCE is assigned before the descriptor is built, so the descriptor is created
			// with the same serializer object the field exposes.
			RainSensorSerializer rainSensorSerializer = new RainSensorSerializer();
			INSTANCE = rainSensorSerializer;
			PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.RainSensor", rainSensorSerializer, 2);
			// Both elements are optional, matching the defaults filled in when they are absent.
			pluginDescriptor.addElement("s", true);
			pluginDescriptor.addElement("cnt", true);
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
			KSerializer[] serializers = new KSerializer[2];
			IntSerializer intSerializer = IntSerializer.INSTANCE;
			serializers[0] = intSerializer;
			serializers[1] = intSerializer;
			return serializers;
		}

		@Override
		public RainSensor deserialize(Decoder decoder) {
			SerialDescriptor desc = descriptor;
			CompositeDecoder input = decoder.beginStructure(desc);
			int status = 0;
			int timer = 0;
			boolean decodeSequentially = input.decodeSequentially();
			int seen = 0;
			if (!decodeSequentially) {
				boolean done = false;
				while (!done) {
					int index = input.decodeElementIndex(desc);
					if (index == -1) {
						done = true;
					} else if (index == 0) {
						status = input.decodeIntElement(desc, 0);
						seen |= 1;
					} else if (index == 1) {
						timer = input.decodeIntElement(desc, 1);
						seen |= 2;
					} else {
						throw new UnknownFieldException(index);
					}
				}
			} else {
				status = input.decodeIntElement(desc, 0);
				timer = input.decodeIntElement(desc, 1);
				// Every bit is set, so the constructor keeps both decoded values and applies no
				// defaults.
				seen = Integer.MAX_VALUE;
			}
			input.endStructure(desc);
			return new RainSensor(seen, status, timer, (SerializationConstructorMarker) null);
		}

		@Override
		public void serialize(Encoder encoder, RainSensor value) {
			SerialDescriptor desc = descriptor;
			CompositeEncoder output = encoder.beginStructure(desc);
			RainSensor.write(value, output, desc);
			output.endStructure(desc);
		}
	}
}
