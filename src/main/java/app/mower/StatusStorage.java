/*
 * Defines a stored status record made of a schedule response, the connection medium it came over
 * and an optional timestamp, with two serializable implementations: StandaloneStorage for
 * StandaloneResponse and StandardStorage for StatusResponse. Both encode the same three elements
 * in the order r, t, m. Time goes through InstantIsoSerializer as a nullable element, and medium
 * through an enum serializer over ConnectionType.values(). Each serializer decodes into locals
 * while setting bits in a mask, and the mask-taking constructor rejects any record missing an
 * element. The companion serializer() methods return the shared serializer instances.
 */
package app.mower;

import app.cache.InstantIsoSerializer;
import app.command.ConnectionType;
import app.command.payloads.Schedule;
import app.command.payloads.StandaloneResponse;
import app.command.payloads.StatusResponse;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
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
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.joda.time.Instant;

/**
 * Common view over both storages, so callers read response, medium and time without knowing which
 * response type is held.
 */
public interface StatusStorage<T extends Schedule> {
	@NotNull
	T getResponse();

	@NotNull
	ConnectionType getMedium();

	/**
	 * May be null; decoding still requires the t element to be present, holding an explicit null
	 * in that case.
	 */
	@Nullable
	Instant getTime();

	/**
	 * Standalone variant, whose response is encoded with StandaloneResponseSerializer.instance.
	 */
	@Serializable
	public static final class StandaloneStorage implements StatusStorage<StandaloneResponse> {
		@NotNull
		public final StandaloneResponse response;
		@Nullable
		public final Instant time;
		@NotNull
		public final ConnectionType medium;
		public static final StandaloneStorage.Companion Companion = new StandaloneStorage.Companion((DefaultConstructorMarker) null);

		@NotNull
		public StandaloneResponse getResponse() {
			return this.response;
		}

		@Nullable
		public Instant getTime() {
			return this.time;
		}

		@NotNull
		public ConnectionType getMedium() {
			return this.medium;
		}

		// Used by the serializer; each bit of seen marks a decoded field
		public StandaloneStorage(int seen, StandaloneResponse response, Instant time, ConnectionType medium, SerializationConstructorMarker serializationConstructorMarker) {
			// Checks run in element order r, t, m, so the first missing element is the one
			// reported: seen = 5 (r and m only) throws MissingFieldException("t"). A null time
			// with bit 2 set is accepted.
			if ((seen & 1) == 0) {
				throw new MissingFieldException("r");
			} else {
				this.response = response;
				if ((seen & 2) == 0) {
					throw new MissingFieldException("t");
				} else {
					this.time = time;
					if ((seen & 4) == 0) {
						throw new MissingFieldException("m");
					} else {
						this.medium = medium;
					}
				}
			}
		}

		/**
		 * Indices 0, 1 and 2 must match the addElement order in the static block and the switch in
		 * deserialize. Time uses the nullable form, so a null is written as an explicit null.
		 */
		public static final void writeSelf(@NotNull StandaloneStorage self, @NotNull CompositeEncoder output, @NotNull SerialDescriptor serialDesc) {
			output.encodeSerializableElement(serialDesc, 0, StandaloneResponse.StandaloneResponseSerializer.instance, self.getResponse());
			output.encodeNullableSerializableElement(serialDesc, 1, InstantIsoSerializer.INSTANCE, self.getTime());
			// Builds a new enum serializer on every call; its serial name and constant list must
			// stay identical to those in childSerializers and deserialize.
			output.encodeSerializableElement(serialDesc, 2, new EnumSerializer<>("com.positecgroup.weed.command.Medium", ConnectionType.values()), self.getMedium());
		}

		/**
		 * Compares through the getters with null-safe Intrinsics.areEqual, so two records with
		 * null times and equal response and medium are equal.
		 */
		public boolean equals(@Nullable Object other) {
			if (this != other) {
				if (other instanceof StandaloneStorage) {
					StandaloneStorage storage = (StandaloneStorage) other;
					if (Intrinsics.areEqual(this.getResponse(), storage.getResponse()) && Intrinsics.areEqual(this.getTime(), storage.getTime())
							&& Intrinsics.areEqual(this.getMedium(), storage.getMedium())) {
						return true;
					}
				}

				return false;
			} else {
				return true;
			}
		}

		/**
		 * Multiplier 31 with nulls as 0: response hash 2, null time and medium hash 3 give
		 * (2·31+0)·31+3 = 1925.
		 */
		public int hashCode() {
			StandaloneResponse response = this.getResponse();
			int result = (response != null ? response.hashCode() : 0) * 31;
			Instant time = this.getTime();
			int combined = (result + (time != null ? time.hashCode() : 0)) * 31;
			ConnectionType medium = this.getMedium();
			return combined + (medium != null ? medium.hashCode() : 0);
		}

		public String toString() {
			return "StandaloneStorage(r=" + this.getResponse() + ", t=" + this.getTime() + ", m=" + this.getMedium() + ")";
		}

		public StandaloneStorage(@NotNull StandaloneResponse response, @Nullable Instant time, @NotNull ConnectionType medium) {
			this.response = response;
			this.time = time;
			this.medium = medium;
		}

		/**
		 * Singleton serializer; INSTANCE is initialised before the static block runs, so the
		 * descriptor can name it as owner.
		 */
		public static final class StandaloneStorageSerializer implements GeneratedSerializer<StandaloneStorage> {
			@NotNull
			public static final StandaloneStorage.StandaloneStorageSerializer INSTANCE = new StandaloneStorage.StandaloneStorageSerializer();
			@NotNull
			public static final SerialDescriptor descriptor;

			@Override
			@NotNull
			public KSerializer<?>[] childSerializers() {
				// Child serializers in element order; the time serializer is wrapped with
				// getNullable to match its nullable encoding.
				return new KSerializer[]{StandaloneResponse.StandaloneResponseSerializer.instance, BuiltinSerializersKt.getNullable(InstantIsoSerializer.INSTANCE), new EnumSerializer<>("com.positecgroup.weed.command.Medium", ConnectionType.values())};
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
			public StandaloneStorage deserialize(@NotNull Decoder decoder) {
				SerialDescriptor desc = getDescriptor();
				CompositeDecoder input = decoder.beginStructure(desc);
				StandaloneResponse response;
				Instant time;
				ConnectionType medium;

				int seen1;
				// Sequential decoders read r, t and m directly in order. Other decoders report
				// element indices until -1, and each decoded element sets its bit: 1, 2 or 4.
				if (!input.decodeSequentially()) {
					response = null;
					time = null;
					medium = null;
					seen1 = 0;

					loop:
					while (true) {
						// An index outside 0–2 throws UnknownFieldException; a repeated index
						// decodes again, with the value held so far passed in as the previous
						// value.
						int index = input.decodeElementIndex(desc);
						switch(index) {
							case -1:
								break loop;
							case 0:
								response = input.decodeSerializableElement(desc, 0, StandaloneResponse.StandaloneResponseSerializer.instance, response);
								seen1 |= 1;
								break;
							case 1:
								time = input.decodeNullableSerializableElement(desc, 1, InstantIsoSerializer.INSTANCE, time);
								seen1 |= 2;
								break;
							case 2:
								medium = input.decodeSerializableElement(desc, 2, new EnumSerializer<>("com.positecgroup.weed.command.Medium", ConnectionType.values()), medium);
								seen1 |= 4;
								break;
							default:
								throw new UnknownFieldException(index);
						}
					}
				} else {
					response = input.decodeSerializableElement(desc, 0, StandaloneResponse.StandaloneResponseSerializer.instance, null);
					time = input.decodeNullableSerializableElement(desc, 1, InstantIsoSerializer.INSTANCE, null);
					medium = input.decodeSerializableElement(desc, 2, new EnumSerializer<>("com.positecgroup.weed.command.Medium", ConnectionType.values()), null);
					// All bits are set, so the constructor's presence checks pass.
					seen1 = Integer.MAX_VALUE;
				}

				input.endStructure(desc);
				// The constructor enforces presence here: a record lacking m ends with seen1 = 3
				// and fails with MissingFieldException("m").
				return new StandaloneStorage(seen1, response, time, medium, (SerializationConstructorMarker) null);
			}

			@Override
			public void serialize(@NotNull Encoder encoder, @NotNull StandaloneStorage value) {
				SerialDescriptor desc = getDescriptor();
				CompositeEncoder output = encoder.beginStructure(desc);
				StandaloneStorage.writeSelf(value, output, desc);
				output.endStructure(desc);
			}

			static {
				// Three required elements with short names r, t and m. Because t is marked
				// non-optional, an absent time key fails decoding even though its value may be
				// null. Renaming or reordering these changes what name-based formats read and
				// write.
				PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.StatusStorage.StandaloneStorage", INSTANCE, 3);
				serialDescriptor.addElement("r", false);
				serialDescriptor.addElement("t", false);
				serialDescriptor.addElement("m", false);
				descriptor = serialDescriptor;
			}

		}

		public static final class Companion {
			public Companion() {
			}

			public Companion(DefaultConstructorMarker marker) {
				this();
			}

			/**
			 * Unlike Location2's companion, this one hands out the shared serializer instance.
			 */
			@NotNull
			public final KSerializer<StandaloneStorage> serializer() {
				return StandaloneStorage.StandaloneStorageSerializer.INSTANCE;
			}

		}
	}

	/**
	 * Same layout and rules as StandaloneStorage, but the response is a StatusResponse encoded
	 * through StatusResponse.Serializer.INSTANCE; the medium's enum serial name is the same in
	 * both classes.
	 */
	@Serializable
	public static final class StandardStorage implements StatusStorage<StatusResponse> {
		@NotNull
		public final StatusResponse response;
		@Nullable
		public final Instant time;
		@NotNull
		public final ConnectionType medium;
		public static final StandardStorage.Companion Companion = new StandardStorage.Companion((DefaultConstructorMarker) null);

		@NotNull
		public StatusResponse getResponse() {
			return this.response;
		}

		@Nullable
		public Instant getTime() {
			return this.time;
		}

		@NotNull
		public ConnectionType getMedium() {
			return this.medium;
		}

		// Used by the serializer; each bit of seen marks a decoded field
		public StandardStorage(int seen, StatusResponse response, Instant time, ConnectionType medium, SerializationConstructorMarker serializationConstructorMarker) {
			// Same presence checks, reported in r, t, m order: seen = 6 (t and m only) throws
			// MissingFieldException("r").
			if ((seen & 1) == 0) {
				throw new MissingFieldException("r");
			} else {
				this.response = response;
				if ((seen & 2) == 0) {
					throw new MissingFieldException("t");
				} else {
					this.time = time;
					if ((seen & 4) == 0) {
						throw new MissingFieldException("m");
					} else {
						this.medium = medium;
					}
				}
			}
		}

		/**
		 * Indices 0–2 must line up with the static block below and the switch in deserialize.
		 */
		public static final void writeSelf(@NotNull StandardStorage self, @NotNull CompositeEncoder output, @NotNull SerialDescriptor serialDesc) {
			output.encodeSerializableElement(serialDesc, 0, StatusResponse.Serializer.INSTANCE, self.getResponse());
			output.encodeNullableSerializableElement(serialDesc, 1, InstantIsoSerializer.INSTANCE, self.getTime());
			output.encodeSerializableElement(serialDesc, 2, new EnumSerializer<>("com.positecgroup.weed.command.Medium", ConnectionType.values()), self.getMedium());
		}

		public boolean equals(@Nullable Object other) {
			if (this != other) {
				if (other instanceof StandardStorage) {
					StandardStorage storage = (StandardStorage) other;
					if (Intrinsics.areEqual(this.getResponse(), storage.getResponse()) && Intrinsics.areEqual(this.getTime(), storage.getTime())
							&& Intrinsics.areEqual(this.getMedium(), storage.getMedium())) {
						return true;
					}
				}

				return false;
			} else {
				return true;
			}
		}

		/**
		 * Same 31-based combination as StandaloneStorage, so equal fields hash alike in either
		 * class, although equals never matches across the two classes.
		 */
		public int hashCode() {
			StatusResponse response = this.getResponse();
			int result = (response != null ? response.hashCode() : 0) * 31;
			Instant time = this.getTime();
			int combined = (result + (time != null ? time.hashCode() : 0)) * 31;
			ConnectionType medium = this.getMedium();
			return combined + (medium != null ? medium.hashCode() : 0);
		}

		public String toString() {
			return "StandardStorage(r=" + this.getResponse() + ", t=" + this.getTime() + ", m=" + this.getMedium() + ")";
		}

		public StandardStorage(@NotNull StatusResponse response, @Nullable Instant time, @NotNull ConnectionType medium) {
			this.response = response;
			this.time = time;
			this.medium = medium;
		}

		public static final class StandardStorageSerializer implements GeneratedSerializer<StandardStorage> {
			@NotNull
			public static final StandardStorage.StandardStorageSerializer INSTANCE = new StandardStorage.StandardStorageSerializer();
			@NotNull
			public static final SerialDescriptor descriptor;

			@Override
			@NotNull
			public KSerializer<?>[] childSerializers() {
				// Order r, t, m; the nullable wrapper on the time serializer matches the nullable
				// encoding in writeSelf.
				return new KSerializer[]{StatusResponse.Serializer.INSTANCE, BuiltinSerializersKt.getNullable(InstantIsoSerializer.INSTANCE), new EnumSerializer<>("com.positecgroup.weed.command.Medium", ConnectionType.values())};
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
			public StandardStorage deserialize(@NotNull Decoder decoder) {
				SerialDescriptor desc = getDescriptor();
				CompositeDecoder input = decoder.beginStructure(desc);
				StatusResponse response;
				Instant time;
				ConnectionType medium;
				int seen;
				// Same two decoding paths: ordered reads when the decoder allows them, otherwise
				// an index loop until -1 in which bits 1, 2 and 4 mark r, t and m.
				if (!input.decodeSequentially()) {
					response = null;
					time = null;
					medium = null;
					seen = 0;

					loop:
					while (true) {
						int index = input.decodeElementIndex(desc);
						switch(index) {
						case -1:
							break loop;
						case 0:
							response = input.decodeSerializableElement(desc, 0, StatusResponse.Serializer.INSTANCE, response);
							seen |= 1;
							break;
						case 1:
							time = input.decodeNullableSerializableElement(desc, 1, InstantIsoSerializer.INSTANCE, time);
							seen |= 2;
							break;
						case 2:
							medium = input.decodeSerializableElement(desc, 2, new EnumSerializer<>("com.positecgroup.weed.command.Medium", ConnectionType.values()), medium);
							seen |= 4;
							break;
						default:
							// Any index beyond 2 stops decoding with UnknownFieldException.
							throw new UnknownFieldException(index);
						}
					}
				} else {
					response = input.decodeSerializableElement(desc, 0, StatusResponse.Serializer.INSTANCE, null);
					time = input.decodeNullableSerializableElement(desc, 1, InstantIsoSerializer.INSTANCE, null);
					medium = input.decodeSerializableElement(desc, 2, new EnumSerializer<>("com.positecgroup.weed.command.Medium", ConnectionType.values()), null);
					// Sequential mode assumes every element is present, so all bits are set.
					seen = Integer.MAX_VALUE;
				}

				// Closes the structure opened by beginStructure before the constructor validates
				// the mask.
				input.endStructure(desc);
				return new StandardStorage(seen, response, time, medium, (SerializationConstructorMarker) null);
			}

			@Override
			public void serialize(@NotNull Encoder encoder, @NotNull StandardStorage value) {
				SerialDescriptor desc = getDescriptor();
				CompositeEncoder output = encoder.beginStructure(desc);
				StandardStorage.writeSelf(value, output, desc);
				output.endStructure(desc);
			}

			static {
				// The serial name and the names and order of r, t and m define the encoded form;
				// the non-optional flags match the constructor's checks.
				PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.StatusStorage.StandardStorage", INSTANCE, 3);
				serialDescriptor.addElement("r", false);
				serialDescriptor.addElement("t", false);
				serialDescriptor.addElement("m", false);
				descriptor = serialDescriptor;
			}
		}

		public static final class Companion {
			public Companion() {
			}

			public Companion(DefaultConstructorMarker marker) {
				this();
			}

			/**
			 * Shared serializer instance for StandardStorage.
			 */
			@NotNull
			public final KSerializer<StandardStorage> serializer() {
				return StandardStorage.StandardStorageSerializer.INSTANCE;
			}

		}
	}
}
