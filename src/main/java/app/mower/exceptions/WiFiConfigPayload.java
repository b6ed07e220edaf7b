/*
 * Wi-Fi credentials, an SSID and a password, wrapped in one payload object, with a
 * kotlinx.serialization serializer for each of the two levels. The outer serializer writes one
 * element, wifiCfg, whose value the nested CredentialsSerializer writes as the two keys ssid and
 * pwd. In JSON this would look like {"wifiCfg":{"ssid":"a","pwd":"b"}}. Decoding runs the other
 * way: each deserializer records the keys it saw in a bit mask and passes it to a mask
 * constructor, which throws MissingFieldException for any absent key. The public constructors
 * instead reject null arguments directly.
 */
package app.mower.exceptions;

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
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class WiFiConfigPayload {
    /**
     * Shared companion whose serializer() hands out the single WiFiConfigPayloadSerializer
     * instance.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Element 0 of the descriptor, encoded under the key wifiCfg. It is non-null when built
     * through the public constructor.
     */
    public final Credentials credentials;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<WiFiConfigPayload> serializer() {
            return WiFiConfigPayloadSerializer.INSTANCE;
        }
    }

    @Serializable
    public static final class Credentials {
        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
        /**
         * Encoded as element 1 under the key pwd, not under its field name.
         */
        public final String password;
        /**
         * Encoded as element 0 under the key ssid.
         */
        public final String ssid;

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        /**
         * Converts Credentials to and from its two string elements. INSTANCE is the only object
         * created, in the static initializer, and the outer serializer reuses it for its wifiCfg
         * element.
         */
        public static final class CredentialsSerializer implements GeneratedSerializer<Credentials> {
            public static final CredentialsSerializer INSTANCE;

            public static final SerialDescriptor descriptor;

            static {
                CredentialsSerializer credentialsSerializer = new CredentialsSerializer();
                INSTANCE = credentialsSerializer;
                // The order of the addElement calls fixes the element indexes: ssid is 0 and pwd is 1. The
                // decoder, write$Self and childSerializers all rely on this order. "pwd" is the key name, not the
                // field name, so renaming it changes the format.
                PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.pairing.WiFiConfigPayload.Credentials", credentialsSerializer, 2);
                generatedDescriptor.addElement("ssid", false);
                generatedDescriptor.addElement("pwd", false);
                descriptor = generatedDescriptor;
            }

            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            /**
             * Gives one serializer per element in index order, both StringSerializer, matching the
             * two addElement calls.
             */
            public KSerializer<?>[] childSerializers() {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                return new KSerializer[]{stringSerializer, stringSerializer};
            }

            /**
             * Reads the two strings and builds the object through the mask constructor, which
             * carries out the required-field check.
             */
            public Credentials deserialize(Decoder decoder) {
                String ssid;
                String password;
                int mask;
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor desc = descriptor;
                CompositeDecoder composite = decoder.beginStructure(desc);
                // When the decoder does not promise sequential order, keys may arrive in any order
                // or be absent, so each value is stored by the index the decoder reports.
                if (!composite.decodeSequentially()) {
                    String ssidValue = null;
                    String passwordValue = null;
                    // Bit 0 (value 1) records ssid and bit 1 (value 2) records pwd. A repeated key
                    // only overwrites the value, and its bit stays set.
                    int seen = 0;
                    while (true) {
                        int index = composite.decodeElementIndex(desc);
                        // -1 is CompositeDecoder.DECODE_DONE and marks the end of the structure.
                        if (index == -1) {
                            mask = seen;
                            ssid = ssidValue;
                            password = passwordValue;
                            break;
                        } else if (index == 0) {
                            ssidValue = composite.decodeStringElement(desc, 0);
                            seen |= 1;
                        } else if (index == 1) {
                            passwordValue = composite.decodeStringElement(desc, 1);
                            seen |= 2;
                        } else {
                            // An index outside 0..1 is not a Credentials element, and decoding
                            // stops with this exception.
                            throw new UnknownFieldException(index);
                        }
                    }
                } else {
                    // A sequential decoder supplies every element in descriptor order, so both
                    // strings are read directly.
                    ssid = composite.decodeStringElement(desc, 0);
                    password = composite.decodeStringElement(desc, 1);
                    // Every bit is set, so the constructor's checks on bits 1 and 2 both pass.
                    mask = Integer.MAX_VALUE;
                }
                // endStructure has to follow the last element read so the decoder can close this
                // object before the caller goes on.
                composite.endStructure(desc);
                return new Credentials(mask, ssid, password, (SerializationConstructorMarker) null);
            }

            /**
             * Opens a structure for the descriptor, lets write$Self emit the elements, then closes
             * it. The begin/end pair must wrap the writes.
             */
            public void serialize(Encoder encoder, Credentials credentials) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(credentials, "value");
                SerialDescriptor desc = descriptor;
                CompositeEncoder output = encoder.beginStructure(desc);
                Credentials.write$Self(credentials, output, desc);
                output.endStructure(desc);
            }
        }

        /**
         * Called by deserialize with the seen mask. Example: input with only ssid gives mask 1, so
         * the bit 0 test passes but bit 1 (value 2) is clear, and MissingFieldException("pwd") is
         * thrown. Mask 3 or Integer.MAX_VALUE assigns both fields.
         */
        public /* synthetic */ Credentials(int seen, String ssid, String password, SerializationConstructorMarker marker) {
            if ((seen & 1) == 0) {
                throw new MissingFieldException("ssid");
            } else if ((seen & 2) != 0) {
                this.ssid = ssid;
                this.password = password;
            } else {
                throw new MissingFieldException("pwd");
            }
        }

        /**
         * Writes ssid at index 0 and password at index 1, the indexes the descriptor gives to the
         * keys ssid and pwd. Both are written on every call.
         */
        public static final void write$Self(Credentials credentials, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(credentials, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            output.encodeStringElement(serialDesc, 0, credentials.ssid);
            output.encodeStringElement(serialDesc, 1, credentials.password);
        }

        /**
         * Rejects null for either argument with the exception thrown by checkNotNullParameter.
         */
        public Credentials(String ssid, String password) {
            Intrinsics.checkNotNullParameter(ssid, "ssid");
            Intrinsics.checkNotNullParameter(password, "password");
            this.ssid = ssid;
            this.password = password;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof Credentials)) {
                    return false;
                }
                Credentials credentials = (Credentials) obj;
                if (!Intrinsics.areEqual(this.ssid, credentials.ssid) || !Intrinsics.areEqual(this.password, credentials.password)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Computes 31 × hash(ssid) + hash(password), with null counting as 0, consistent with
         * equals comparing both fields.
         */
        public int hashCode() {
            String str = this.ssid;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.password;
            if (str2 != null) {
                i = str2.hashCode();
            }
            return hashCode + i;
        }

        public String toString() {
            return "Credentials(ssid=" + this.ssid + ", password=" + this.password + ")";
        }
    }

    /**
     * Top-level serializer. Like the nested one, its INSTANCE and descriptor are built once in the
     * static initializer.
     */
    public static final class WiFiConfigPayloadSerializer implements GeneratedSerializer<WiFiConfigPayload> {
        public static final WiFiConfigPayloadSerializer INSTANCE;

        public static final SerialDescriptor descriptor;

        static {
            WiFiConfigPayloadSerializer wiFiConfigPayloadSerializer = new WiFiConfigPayloadSerializer();
            INSTANCE = wiFiConfigPayloadSerializer;
            // The element count 1 passed here must match the single addElement call below.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.pairing.WiFiConfigPayload", wiFiConfigPayloadSerializer, 1);
            // wifiCfg is the key name for the credentials field, so changing it changes the
            // encoded format of index 0.
            generatedDescriptor.addElement("wifiCfg", false);
            descriptor = generatedDescriptor;
        }

        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * Element 0 is handled by the nested CredentialsSerializer.
         */
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{Credentials.CredentialsSerializer.INSTANCE};
        }

        /**
         * Reads the wifiCfg element through CredentialsSerializer and builds the payload through
         * the mask constructor.
         */
        public WiFiConfigPayload deserialize(Decoder decoder) {
            Credentials credentials;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder composite = decoder.beginStructure(desc);
            int mask;
            // A sequential decoder supplies wifiCfg directly, and the full mask marks it as
            // present.
            if (composite.decodeSequentially()) {
                credentials = composite.decodeSerializableElement(desc, 0, Credentials.CredentialsSerializer.INSTANCE, null);
                mask = Integer.MAX_VALUE;
            } else {
                // Bit 0 (value 1) records that wifiCfg was seen. credentials stays null until
                // then.
                int seen = 0;
                credentials = null;
                while (true) {
                    int index = composite.decodeElementIndex(desc);
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        // The value decoded so far is passed as previousValue. If wifiCfg repeats,
                        // credentials ends up holding whatever the last decode returned.
                        credentials = composite.decodeSerializableElement(desc, 0, Credentials.CredentialsSerializer.INSTANCE, credentials);
                        seen |= 1;
                    } else {
                        // Only index 0 exists here, so any other index stops decoding.
                        throw new UnknownFieldException(index);
                    }
                }
                mask = seen;
            }
            composite.endStructure(desc);
            // If wifiCfg never appeared, the mask is 0 and the constructor throws
            // MissingFieldException.
            return new WiFiConfigPayload(mask, credentials, (SerializationConstructorMarker) null);
        }

        public void serialize(Encoder encoder, WiFiConfigPayload wiFiConfigPayload) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(wiFiConfigPayload, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            WiFiConfigPayload.write$Self(wiFiConfigPayload, output, desc);
            output.endStructure(desc);
        }
    }

    /**
     * Mask constructor used by deserialize. Bit 0 must be set, so input without wifiCfg fails here
     * instead of leaving credentials null.
     */
    public /* synthetic */ WiFiConfigPayload(int seen, Credentials credentials, SerializationConstructorMarker marker) {
        if ((seen & 1) != 0) {
            this.credentials = credentials;
        } else {
            throw new MissingFieldException("wifiCfg");
        }
    }

    /**
     * Writes the credentials as element 0 through CredentialsSerializer, which nests the ssid and
     * pwd keys inside the wifiCfg value.
     */
    public static final void write$Self(WiFiConfigPayload wiFiConfigPayload, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(wiFiConfigPayload, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeSerializableElement(serialDesc, 0, Credentials.CredentialsSerializer.INSTANCE, wiFiConfigPayload.credentials);
    }

    /**
     * Public constructor, which rejects a null Credentials.
     */
    public WiFiConfigPayload(Credentials credentials) {
        Intrinsics.checkNotNullParameter(credentials, "credentials");
        this.credentials = credentials;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof WiFiConfigPayload) || !Intrinsics.areEqual(this.credentials, ((WiFiConfigPayload) obj).credentials)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Delegates to Credentials.hashCode, which mixes ssid and password, and maps null to 0.
     */
    public int hashCode() {
        Credentials value = this.credentials;
        if (value != null) {
            return value.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "WiFiConfigPayload(credentials=" + this.credentials + ")";
    }
}
