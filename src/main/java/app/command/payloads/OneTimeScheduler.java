/*
 * Holds a one-time schedule entry made of a duration and a border-cut flag, with a serializer that
 * maps them to the required wire keys wtm and bc. deserialize collects both values and a presence
 * mask. The mask-taking constructor throws MissingFieldException for either key left out, so a
 * decoded object always has both. write emits duration as a plain int at index 0 and borderCut
 * through BoolIntSerializer at index 1.
 */
package app.command.payloads;

import app.cache.BoolIntSerializer;
import kotlin.jvm.internal.DefaultConstructorMarker;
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public final class OneTimeScheduler {
	public static final Companion Companion = new Companion(null);
	/**
	 * This field is encoded and decoded with BoolIntSerializer rather than a built-in boolean
	 * serializer.
	 */
	public final boolean borderCut;
	public final int duration;

	// Both fields are required: a missing bit in the mask means the field was absent from the input
	public OneTimeScheduler(int seen, int duration, boolean borderCut, SerializationConstructorMarker serializationConstructorMarker) {
		// The wtm check runs first, so input missing both keys reports wtm. Input missing only wtm
		// fails even when bc was present.
		if ((seen & 1) == 0) {
			throw new MissingFieldException("wtm");
		}
		this.duration = duration;
		if ((seen & 2) == 0) {
			throw new MissingFieldException("bc");
		}
		this.borderCut = borderCut;
	}

	public static final void write(OneTimeScheduler self, CompositeEncoder output, SerialDescriptor serialDesc) {
		output.encodeIntElement(serialDesc, 0, self.duration);
		// This must use the same BoolIntSerializer as childSerializers and deserialize, or the
		// written bc would not read back.
		output.encodeSerializableElement(serialDesc, 1, BoolIntSerializer.INSTANCE, self.borderCut);
	}

	@Override
	public boolean equals(Object object) {
		if (this != object) {
			if (object instanceof OneTimeScheduler) {
				OneTimeScheduler oneTimeScheduler = (OneTimeScheduler) object;
				if (this.duration == oneTimeScheduler.duration && this.borderCut == oneTimeScheduler.borderCut) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// For example, duration 10 with borderCut true gives 10 * 31 + 1 = 311. Equal objects
		// share both fields and so get the same hash.
		int hashCode = (this.duration * 31) + (this.borderCut ? 1 : 0);
		return hashCode;
	}

	@Override
	public String toString() {
		return "OneTimeScheduler(duration=" + this.duration + ", borderCut=" + this.borderCut + ")";
	}

	public static final class Companion {
		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public static final class OneTimeSchedulerSerializer implements GeneratedSerializer<OneTimeScheduler> {
		public static final OneTimeSchedulerSerializer INSTANCE = new OneTimeSchedulerSerializer();
		public static final SerialDescriptor descriptor;

		static {
			PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.OneTimeScheduler", INSTANCE, 2);
			// Both elements are marked non-optional, matching the constructor's
			// MissingFieldException checks.
			pluginDescriptor.addElement("wtm", false);
			pluginDescriptor.addElement("bc", false);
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
			return new KSerializer[]{IntSerializer.INSTANCE, BoolIntSerializer.INSTANCE};
		}

		@Override
		public OneTimeScheduler deserialize(Decoder decoder) {
			SerialDescriptor desc = descriptor;
			CompositeDecoder input = decoder.beginStructure(desc);
			boolean decodeSequentially = input.decodeSequentially();
			int duration = 0;
			// These starting values matter only when a key is absent, and in that case the
			// constructor throws before storing them.
			boolean borderCut = false;
			int seen = 0;
			if (!decodeSequentially) {
				boolean done = false;
				while (!done) {
					int index = input.decodeElementIndex(desc);
					if (index == -1) {
						done = true;
					} else if (index == 0) {
						duration = input.decodeIntElement(desc, 0);
						seen |= 1;
					} else if (index == 1) {
						// The current borderCut is boxed and passed as the old value in case bc
						// repeats.
						borderCut = input.decodeSerializableElement(desc, 1, BoolIntSerializer.INSTANCE, Boolean.valueOf(borderCut)).booleanValue();
						seen |= 2;
					} else {
						throw new UnknownFieldException(index);
					}
				}
			} else {
				duration = input.decodeIntElement(desc, 0);
				borderCut = input.decodeSerializableElement(desc, 1, BoolIntSerializer.INSTANCE, Boolean.FALSE).booleanValue();
				// The sequential path read both elements, so every bit is set and neither
				// missing-field check fires.
				seen = Integer.MAX_VALUE;
			}
			input.endStructure(desc);
			return new OneTimeScheduler(seen, duration, borderCut, null);
		}

		@Override
		public void serialize(Encoder encoder, OneTimeScheduler value) {
			SerialDescriptor desc = descriptor;
			CompositeEncoder output = encoder.beginStructure(desc);
			OneTimeScheduler.write(value, output, desc);
			output.endStructure(desc);
		}
	}
}
