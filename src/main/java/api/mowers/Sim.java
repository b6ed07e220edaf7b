/*
 * Models a SIM record (numeric id, ICCID string, status, pending-activation flag, optional
 * contract start and end instants, creation and update instants) and converts it with
 * kotlinx.serialization. SimSerializer.serialize opens a structure and lets writeSelf emit
 * elements 0–7 in order. deserialize reads them either in one sequential pass or by polling
 * element indices, records each decoded index as a bit in a mask, and hands that mask to the
 * marked constructor, which throws for any field that was not read. Serial names are snake_case
 * and can differ from the Java names; for example, status travels as sim_status.
 */
package api.mowers;

import app.cache.InstantSerializer;
import app.flow.EnumSerializer;
import app.flow.Labeled;
import app.flow.SerializationKt;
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.joda.time.Instant;

@Serializable
public final class Sim {
    public static final Companion Companion = new Companion(null);
    public final int id;
    public final @NotNull String iccid;
    /**
     * Serialized under the name sim_status, not status.
     */
    public final @NotNull SimStatus status;
    public final boolean pendingActivation;
    /**
     * Nullable, but the key is still required on input: element 4 is registered as non-optional,
     * and the constructor throws unless bit 16 was set, even when the decoded value is null.
     */
    public final @Nullable Instant contractStartsAt;
    /**
     * Same rule as contractStartsAt, using element 5 and bit 32.
     */
    public final @Nullable Instant contractEndsAt;
    public final @NotNull Instant createdAt;
    public final @NotNull Instant updatedAt;
    public Instant getCreatedAt() {
        return this.createdAt;
    }
    public Instant getUpdatedAt() {
        return this.updatedAt;
    }
    /**
     * Each constant carries a lowercase label exposed through Labeled.label(). Encoding and
     * decoding go through SimStatusSerializer, whose serial names come from
     * SerializationKt.enumSerialNames.
     */
    @Serializable(with = SimStatus.SimStatusSerializer.class)
    public static enum SimStatus implements Labeled {
        PROVISIONED("provisioned"),
        SUSPENDED("suspended"),
        UNPROVISIONED("unprovisioned"),
        PENDING_PROVISION("pending_provision"),
        PENDING_DEPROVISION("pending_deprovision");

        public final String label;

        @Override
        public String label() {
            return this.label;
        }
        SimStatus(String label) {
            this.label = label;
        }

        public static final class SimStatusSerializer extends EnumSerializer<SimStatus> {
            /**
             * Shared instance used for element 2 by childSerializers, writeSelf and deserialize.
             */
            public static final SimStatusSerializer INSTANCE = new SimStatusSerializer();
            public SimStatusSerializer() {
                // Passes the serial name Sim.Status, all constants and their serial names; the
                // trailing arguments are forwarded as given.
                super("Sim.Status", SimStatus.values(), SerializationKt.enumSerialNames(SimStatus.values()), null, 8, null);
            }
        }
    }
    // Used by the generated serializer; the bits of "seen" mark which fields were decoded
    public Sim(int seen, int id, String iccid, SimStatus status, boolean pending_activation, Instant contract_starts_at, Instant contract_ends_at,
               Instant createdAt, Instant updatedAt, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit n (value 1 << n) stands for descriptor element n, so a complete record has mask 255.
        // Checks run in index order and stop at the first gap. For example, mask 251 lacks bit 2
        // (value 4) and throws for sim_status before the later fields are checked.
        if ((seen & 1) == 0) {
            throw new MissingFieldException("id");
        } else {
            this.id = id;
        }
        if ((seen & 2) == 0) {
            throw new MissingFieldException("iccid");
        } else {
            this.iccid = iccid;
        }
        if ((seen & 4) == 0) {
            throw new MissingFieldException("sim_status");
        } else {
            this.status = status;
        }
        if ((seen & 8) == 0) {
            throw new MissingFieldException("pending_activation");
        } else {
            this.pendingActivation = pending_activation;
        }
        // The contract dates must be present as keys even though their values may be null.
        if ((seen & 16) == 0) {
            throw new MissingFieldException("contract_starts_at");
        } else {
            this.contractStartsAt = contract_starts_at;
        }
        if ((seen & 32) == 0) {
            throw new MissingFieldException("contract_ends_at");
        } else {
            this.contractEndsAt = contract_ends_at;
        }
        if ((seen & 64) == 0) {
            throw new MissingFieldException("created_at");
        } else {
            this.createdAt = createdAt;
        }
        if ((seen & 128) == 0) {
            throw new MissingFieldException("updated_at");
        } else {
            this.updatedAt = updatedAt;
        }
    }

    @Override
    public boolean equals(Object other) {
        // The reference shortcut returns true at once; otherwise all eight fields must match.
        if (this != other) {
            if (other instanceof Sim) {
                Sim otherSim = (Sim)other;
                // Intrinsics.areEqual compares references null-safely. Instants compare through
                // Instant.equals, so two instants count as equal only if they hold the same
                // millisecond value.
                if (this.id == otherSim.id && Intrinsics.areEqual(this.iccid, otherSim.iccid) && Intrinsics.areEqual(this.status, otherSim.status) && this.pendingActivation == otherSim.pendingActivation && Intrinsics.areEqual(this.contractStartsAt, otherSim.contractStartsAt) && Intrinsics.areEqual(this.contractEndsAt, otherSim.contractEndsAt) && Intrinsics.areEqual(this.createdAt, otherSim.createdAt) && Intrinsics.areEqual(this.updatedAt, otherSim.updatedAt)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Multiplies the running result by 31 after each field is added, so field order affects
        // the hash. For example, id 1 seeds 31, then iccid's hash is added and the sum is
        // multiplied by 31 again.
        int result = this.id * 31;
        String iccidValue = this.iccid;
        result = (result + (iccidValue != null ? iccidValue.hashCode() : 0)) * 31;
        SimStatus statusValue = this.status;
        result = (result + (statusValue != null ? statusValue.hashCode() : 0)) * 31;
        // The boolean adds 1 when true and 0 when false.
        int pendingHash = this.pendingActivation ? 1 : 0;
        result = (result + pendingHash) * 31;
        Instant instant = this.contractStartsAt;
        result = (result + (instant != null ? instant.hashCode() : 0)) * 31;
        instant = this.contractEndsAt;
        result = (result + (instant != null ? instant.hashCode() : 0)) * 31;
        instant = this.createdAt;
        result = (result + (instant != null ? instant.hashCode() : 0)) * 31;
        instant = this.updatedAt;
        // The last field is added without a trailing multiply.
        return result + (instant != null ? instant.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Uses the Java field names, not the serial names.
        return "Sim(id=" + this.id + ", iccid=" + this.iccid + ", status=" + this.status + ", pendingActivation=" + this.pendingActivation + ", contractStartsAt=" + this.contractStartsAt + ", contractEndsAt=" + this.contractEndsAt + ", createdAt=" + this.createdAt + ", updatedAt=" + this.updatedAt + ")";
    }

    /**
     * Writes every element on each call, in index order 0–7. Null contract dates go through the
     * nullable variant. Indices and serializers here must stay aligned with childSerializers and
     * the descriptor, or decoding will read fields into the wrong slots.
     */
    public static final void writeSelf(@NotNull Sim self, @NotNull CompositeEncoder output, @NotNull SerialDescriptor serialDesc) {
        output.encodeIntElement(serialDesc, 0, self.id);
        output.encodeStringElement(serialDesc, 1, self.iccid);
        output.encodeSerializableElement(serialDesc, 2, SimStatus.SimStatusSerializer.INSTANCE, self.status);
        output.encodeBooleanElement(serialDesc, 3, self.pendingActivation);
        output.encodeNullableSerializableElement(serialDesc, 4, InstantSerializer.INSTANCE, self.contractStartsAt);
        output.encodeNullableSerializableElement(serialDesc, 5, InstantSerializer.INSTANCE, self.contractEndsAt);
        output.encodeSerializableElement(serialDesc, 6, InstantSerializer.INSTANCE, self.createdAt);
        output.encodeSerializableElement(serialDesc, 7, InstantSerializer.INSTANCE, self.updatedAt);
    }

    public static final class SimSerializer implements GeneratedSerializer<Sim> {
        @NotNull
        public static final SimSerializer INSTANCE;
        @NotNull
        public static final SerialDescriptor descriptor;

        @NotNull
        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @NotNull
        @Override
        public KSerializer<?>[] childSerializers() {
            // Array position equals element index. Positions 4 and 5 wrap InstantSerializer as
            // nullable because the contract dates may be null.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, SimStatus.SimStatusSerializer.INSTANCE, BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(InstantSerializer.INSTANCE), BuiltinSerializersKt.getNullable(InstantSerializer.INSTANCE), InstantSerializer.INSTANCE, InstantSerializer.INSTANCE};
        }

        @NotNull
        @Override
        public Sim deserialize(@NotNull Decoder decoder) {
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            // The locals keep these defaults until their element is decoded; the mask, not the
            // values, tells the constructor what arrived.
            int seen = 0;
            int id = 0;
            String iccid = null;
            SimStatus status = null;
            boolean pendingActivation = false;
            Instant contractStartsAt = null;
            Instant contractEndsAt = null;
            Instant createdAt = null;
            Instant updatedAt = null;
            // When the decoder reports that elements come in order without gaps, all eight are
            // read by index directly. Setting seen to Integer.MAX_VALUE then marks every bit, so
            // each constructor check passes.
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(serialDescriptor, 0);
                iccid = input.decodeStringElement(serialDescriptor, 1);
                // The current value is passed along as the previous value for the element
                // serializer.
                status = input.decodeSerializableElement(serialDescriptor, 2, SimStatus.SimStatusSerializer.INSTANCE, status);
                pendingActivation = input.decodeBooleanElement(serialDescriptor, 3);
                contractStartsAt = input.decodeNullableSerializableElement(serialDescriptor, 4, InstantSerializer.INSTANCE, contractStartsAt);
                contractEndsAt = input.decodeNullableSerializableElement(serialDescriptor, 5, InstantSerializer.INSTANCE, contractEndsAt);
                createdAt = input.decodeSerializableElement(serialDescriptor, 6, InstantSerializer.INSTANCE, createdAt);
                updatedAt = input.decodeSerializableElement(serialDescriptor, 7, InstantSerializer.INSTANCE, updatedAt);
                seen |= Integer.MAX_VALUE;
            } else {
                int index = 0;

                readLoop:
                do {
                    while(true) {
                        // decodeElementIndex yields the next element's index, or -1 once the
                        // structure is exhausted. An index that arrives twice overwrites the
                        // earlier value and leaves its bit set.
                        index = input.decodeElementIndex(serialDescriptor);
                        switch (index) {
                            case -1:
                                break readLoop;
                            case 0:
                                id = input.decodeIntElement(serialDescriptor, 0);
                                seen |= 1;
                                break;
                            case 1:
                                iccid = input.decodeStringElement(serialDescriptor, 1);
                                seen |= 2;
                                break;
                            case 2:
                                status = input.decodeSerializableElement(serialDescriptor, 2, SimStatus.SimStatusSerializer.INSTANCE, status);
                                seen |= 4;
                                break;
                            case 3:
                                pendingActivation = input.decodeBooleanElement(serialDescriptor, 3);
                                seen |= 8;
                                break;
                            case 4:
                                contractStartsAt = input.decodeNullableSerializableElement(serialDescriptor, 4, InstantSerializer.INSTANCE, contractStartsAt);
                                seen |= 16;
                                break;
                            case 5:
                                contractEndsAt = input.decodeNullableSerializableElement(serialDescriptor, 5, InstantSerializer.INSTANCE, contractEndsAt);
                                seen |= 32;
                                break;
                            case 6:
                                createdAt = input.decodeSerializableElement(serialDescriptor, 6, InstantSerializer.INSTANCE, createdAt);
                                seen |= 64;
                                break;
                            case 7:
                                updatedAt = input.decodeSerializableElement(serialDescriptor, 7, InstantSerializer.INSTANCE, updatedAt);
                                seen |= 128;
                                break;
                            default:
                                // Any index outside 0–7 aborts decoding.
                                throw new UnknownFieldException(index);
                        }
                    }
                } while(index != -1);
            }

            // Closes the structure before construction, so a decoding error surfaces before a
            // missing-field error.
            input.endStructure(serialDescriptor);
            // The constructor validates the mask; the null marker only selects this overload.
            return new Sim(seen, id, iccid, status, pendingActivation, contractStartsAt, contractEndsAt, createdAt, updatedAt, null);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull Sim value) {
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            // Wraps writeSelf between beginStructure and endStructure using the same descriptor.
            Sim.writeSelf(value, output, serialDescriptor);
            output.endStructure(serialDescriptor);
        }

        @NotNull
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Sim has no type parameters, so the interface default is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        public SimSerializer() {
        }

        static {
            // INSTANCE is assigned before the descriptor is built because the descriptor receives
            // this serializer. The eight element names are then added in index order, each marked
            // non-optional to match the constructor's checks.
            SimSerializer serializer = new SimSerializer();
            INSTANCE = serializer;
            // The descriptor's serial name is this literal string, not the Java package
            // api.mowers.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.api.mowers.Sim", serializer, 8);
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("iccid", false);
            serialDescriptor.addElement("sim_status", false);
            serialDescriptor.addElement("pending_activation", false);
            serialDescriptor.addElement("contract_starts_at", false);
            serialDescriptor.addElement("contract_ends_at", false);
            serialDescriptor.addElement("created_at", false);
            serialDescriptor.addElement("updated_at", false);
            descriptor = serialDescriptor;
        }
    }

    /**
     * Has no members; the overload taking a DefaultConstructorMarker, used for the static
     * Companion field, only delegates to the no-argument constructor.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
