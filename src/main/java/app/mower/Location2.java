/*
 * Immutable latitude/longitude pair with value equality and a kotlinx.serialization serializer.
 * Location2Serializer writes the two coordinates as elements 0 and 1 through writeSelf. It reads
 * them back while recording each decoded element as a bit in a mask, and the mask-taking
 * constructor then rejects input lacking either coordinate. The descriptor, childSerializers,
 * writeSelf and deserialize all depend on the same element order, latitude first.
 */
package app.mower;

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
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class Location2 {
	public final double latitude;
	public final double longitude;
	/**
	 * This companion has no serializer() accessor, so callers use Location2Serializer.INSTANCE.
	 */
	public static final Location2.Companion Companion = new Location2.Companion((DefaultConstructorMarker) null);

	public final double getLatitude() {
		return this.latitude;
	}

	public final double getLongitude() {
		return this.longitude;
	}

	// Used by the serializer; each bit of seen marks a decoded field
	public Location2(int seen, double latitude, double longitude, SerializationConstructorMarker serializationConstructorMarker) {
		// Bit 1 is latitude and bit 2 longitude; latitude is checked first, so input missing both
		// reports latitude, and seen = 2 (longitude only) throws
		// MissingFieldException("latitude").
		if ((seen & 1) == 0) {
			throw new MissingFieldException("latitude");
		} else {
			this.latitude = latitude;
			if ((seen & 2) == 0) {
				throw new MissingFieldException("longitude");
			} else {
				this.longitude = longitude;
			}
		}
	}

	/**
	 * Indices 0 and 1 must match the addElement calls in the serializer's static block and the
	 * cases in deserialize.
	 */
	public static final void writeSelf(@NotNull Location2 self, @NotNull CompositeEncoder output, @NotNull SerialDescriptor serialDesc) {
		output.encodeDoubleElement(serialDesc, 0, self.latitude);
		output.encodeDoubleElement(serialDesc, 1, self.longitude);
	}

	/**
	 * Uses Double.compare, so NaN equals NaN while 0.0 and -0.0 differ, which keeps it consistent
	 * with the Double.hashCode values used in hashCode.
	 */
	public boolean equals(@Nullable Object other) {
		if (this != other) {
			if (other instanceof Location2) {
				Location2 location = (Location2) other;
				if (Double.compare(this.latitude, location.latitude) == 0 && Double.compare(this.longitude, location.longitude) == 0) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public int hashCode() {
		return Double.hashCode(this.latitude) * 31 + Double.hashCode(this.longitude);
	}

	/**
	 * The text uses the name Location rather than the class name.
	 */
	public String toString() {
		return "Location(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
	}

	public Location2(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static final class Companion {
		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	/**
	 * Singleton serializer. INSTANCE is declared before the static block, so it already exists
	 * when the descriptor is built with it as owner.
	 */
	public static final class Location2Serializer implements GeneratedSerializer<Location2> {
		public static final Location2.Location2Serializer INSTANCE = new Location2.Location2Serializer();
		public static final SerialDescriptor descriptor;

		@Override
		@NotNull
		public KSerializer<?>[] childSerializers() {
			// One double serializer per element, in element order.
			DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
			return new KSerializer[] { doubleSerializer, doubleSerializer };
		}

		@Override
		@NotNull
		public KSerializer<?>[] typeParametersSerializers() {
			return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
		}

		@Override
		@NotNull
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}

		@Override
		@NotNull
		public Location2 deserialize(@NotNull Decoder decoder) {
			SerialDescriptor desc = getDescriptor();
			CompositeDecoder input = decoder.beginStructure(desc);
			double latitude;
			double longitude;
			int seen1;
			// A sequential decoder guarantees declaration order, so both values are read directly.
			// Otherwise elements arrive by index until -1, and each one sets its bit in seen1.
			if (!input.decodeSequentially()) {
				latitude = 0.0D;
				longitude = 0.0D;
				seen1 = 0;

				loop:
				while (true) {
					// A repeated index overwrites the earlier value, and any index other than 0 or
					// 1 throws UnknownFieldException.
					int index = input.decodeElementIndex(desc);
					switch (index) {
						case -1:
							break loop;
						case 0:
							latitude = input.decodeDoubleElement(desc, 0);
							seen1 |= 1;
							break;
						case 1:
							longitude = input.decodeDoubleElement(desc, 1);
							seen1 |= 2;
							break;
						default:
							throw new UnknownFieldException(index);
					}
				}
			} else {
				latitude = input.decodeDoubleElement(desc, 0);
				longitude = input.decodeDoubleElement(desc, 1);
				// All bits are set, so the constructor's presence checks always pass after a
				// sequential read.
				seen1 = Integer.MAX_VALUE;
			}
			input.endStructure(desc);
			// Missing coordinates surface here: input holding only latitude leaves seen1 = 1, and
			// the constructor throws MissingFieldException("longitude").
			return new Location2(seen1, latitude, longitude, (SerializationConstructorMarker) null);
		}

		@Override
		public void serialize(@NotNull Encoder encoder, @NotNull Location2 value) {
			SerialDescriptor desc = getDescriptor();
			CompositeEncoder output = encoder.beginStructure(desc);
			Location2.writeSelf(value, output, desc);
			output.endStructure(desc);
		}

		static {
			// Two elements, each marked non-optional by false, matching the constructor's
			// rejection of an unset bit; the element names are the keys that name-based formats
			// use.
			PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.Location", INSTANCE, 2);
			serialDescriptor.addElement("latitude", false);
			serialDescriptor.addElement("longitude", false);
			descriptor = serialDescriptor;
		}
	}
}
