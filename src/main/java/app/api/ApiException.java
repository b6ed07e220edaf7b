/*
 * Models failed API calls as unchecked exceptions that carry an HTTP status and an optional
 * numeric code, and turns a JSON error body into a message and a code. Companion.parse decodes the
 * body with the nested GenericApiResponse serializer and reduces the string code to an Integer;
 * subclasses build their exceptions from that pair. GenericApiResponse, its Companion and
 * GenericApiResponseSerializer are the kotlinx.serialization plumbing: the serializer reads both
 * fields and hands a bit mask of the fields it saw to the synthetic constructor, which rejects an
 * absent field.
 */
package app.api;

import io.ktor.http.HttpStatusCode;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.Json;

public class ApiException extends RuntimeException {
    public static final Companion Companion = new Companion(null);
    /**
     * HTTP status of the failure; null when the mask constructor clears it or a caller passes
     * null.
     */
    public final HttpStatusCode type;
    /**
     * Numeric code that Companion.parse takes from the body's code field; null when that field is
     * missing, empty or not a number after its first dot.
     */
    public final Integer code;

    public final Integer getCode() {
        return this.code;
    }

    /**
     * Entry point for Kotlin default arguments: each set bit of mask replaces one argument with
     * null, bit 1 the status, 2 the message, 4 the code and 8 the cause, so a mask of 12 keeps
     * only the status and the message.
     */
    public ApiException(HttpStatusCode type, String message, Integer code, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : type, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : code, (mask & 8) != 0 ? null : cause);
    }

    public ApiException(HttpStatusCode type, String message, Integer code, Throwable cause) {
        // Message and cause go to RuntimeException, so getMessage() and getCause() return them.
        super(message, cause);
        this.type = type;
        this.code = code;
    }

    /**
     * An unexpected answer: its status, with the response body as the message.
     */
    public ApiException(HttpStatusCode type, String response) {
        this(type, response, null, null);
    }

    /**
     * Shape of an error body: both keys must be present, but either may hold JSON null.
     */
    @Serializable
    public static final class GenericApiResponse {
        public static final Companion Companion = new Companion(null);
        public final String message;
        public final String code;

        public final String getMessage() {
            return this.message;
        }

        public final String getCode() {
            return this.code;
        }

        /**
         * Only the serializer calls this, passing the mask of the fields it saw, with bit 1 for
         * message and bit 2 for code. A clear bit throws MissingFieldException, which
         * Companion.parse turns into a null pair; a body with only a message key gives mask 1 and
         * fails on code.
         */
        public GenericApiResponse(int seenMask, String message, String code, SerializationConstructorMarker marker) {
            if ((seenMask & 1) == 0) {
                throw new MissingFieldException("message");
            }
            this.message = message;
            if ((seenMask & 2) == 0) {
                throw new MissingFieldException("code");
            }
            this.code = code;
        }

        /**
         * Writes message as element 0 and code as element 1 through the string serializer, writing
         * null values instead of skipping them; these indexes must match the descriptor's order.
         */
        public static final void write(GenericApiResponse self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            output.encodeNullableSerializableElement(serialDesc, 0, stringSerializer, self.message);
            output.encodeNullableSerializableElement(serialDesc, 1, stringSerializer, self.code);
        }

        @Override
        public String toString() {
            return "GenericApiResponse(message=" + this.message + ", code=" + this.code + ")";
        }

        @Override
        public int hashCode() {
            String message = this.message;
            // Computed as 31 times the message hash plus the code hash, using 0 for a null field,
            // which agrees with equals comparing both fields.
            int result = (message != null ? message.hashCode() : 0) * 31;
            String code = this.code;
            return result + (code != null ? code.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof GenericApiResponse) {
                    GenericApiResponse response = (GenericApiResponse) other;
                    if (Intrinsics.areEqual(this.message, response.message) && Intrinsics.areEqual(this.code, response.code)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * The single shared serializer, which Companion.parse passes to Json.decodeFromString.
             */
            public final KSerializer<GenericApiResponse> serializer() {
                return GenericApiResponseSerializer.INSTANCE;
            }
        }

        public static final class GenericApiResponseSerializer implements GeneratedSerializer<GenericApiResponse> {
            public static final GenericApiResponseSerializer INSTANCE = new GenericApiResponseSerializer();
            public static final SerialDescriptor descriptor;

            static {
                // Two elements, message at 0 and code at 1, both registered as not optional, which
                // is why a missing key fails.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.api.HttpException.GenericApiResponse", INSTANCE, 2);
                serialDescriptor.addElement("message", false);
                serialDescriptor.addElement("code", false);
                descriptor = serialDescriptor;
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
                // Both elements use the nullable wrapper of the string serializer, so JSON null is
                // accepted for either field.
                KSerializer[] serializers = new KSerializer[2];
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                serializers[0] = BuiltinSerializersKt.getNullable(stringSerializer);
                serializers[1] = BuiltinSerializersKt.getNullable(stringSerializer);
                return serializers;
            }

            @Override
            public GenericApiResponse deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor descriptor = GenericApiResponseSerializer.descriptor;
                CompositeDecoder input = decoder.beginStructure(descriptor);
                String message;
                String code;
                int seenMask;
                // A sequential decoder supplies every element in order, so the mask is set to all
                // ones; otherwise elements arrive by index and each one read sets its bit.
                if (!input.decodeSequentially()) {
                    message = null;
                    code = null;
                    seenMask = 0;
                    decoding:
                    while (true) {
                        // An index of -1 means the structure is done; any index other than 0 or 1
                        // throws UnknownFieldException.
                        int index = input.decodeElementIndex(descriptor);
                        switch (index) {
                            case -1:
                                break decoding;
                            case 0:
                                // A repeated key is read again, and the later value is kept.
                                message = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, message);
                                seenMask |= 1;
                                break;
                            case 1:
                                code = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, code);
                                seenMask |= 2;
                                break;
                            default:
                                throw new UnknownFieldException(index);
                        }
                    }
                } else {
                    StringSerializer stringSerializer = StringSerializer.INSTANCE;
                    message = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                    code = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                    seenMask = Integer.MAX_VALUE;
                }
                // The structure is closed before the result is built; the constructor then checks
                // the mask.
                input.endStructure(descriptor);
                return new GenericApiResponse(seenMask, message, code, null);
            }

            @Override
            public void serialize(Encoder encoder, GenericApiResponse value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor = GenericApiResponseSerializer.descriptor;
                CompositeEncoder output = encoder.beginStructure(descriptor);
                // write encodes the elements between beginStructure and endStructure.
                GenericApiResponse.write(value, output, descriptor);
                output.endStructure(descriptor);
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Extracts the message and the numeric code from an error body; both are null when the body
         * can't be parsed.
         */
        public final Pair<String, Integer> parse(String body, Json json) {
            Intrinsics.checkNotNullParameter(body, "body");
            Intrinsics.checkNotNullParameter(json, "json");
            Pair<String, Integer> result;
            try {
                // Any SerializationException, including malformed JSON and the
                // MissingFieldException for a missing key, makes both results null.
                GenericApiResponse response = json.decodeFromString(GenericApiResponse.Companion.serializer(), body);
                CharSequence code = response.getCode();
                // The code is cut after its first dot and parsed: "E.42" gives 42, "A.B.3" gives
                // null because "B.3" is not an integer, a code with no dot is replaced by "0" and
                // gives 0, and a null or empty code gives null.
                result = new Pair<>(response.getMessage(),
                        code == null || code.length() == 0 ? null
                        : StringsKt.toIntOrNull(StringsKt.substringAfter(response.getCode(), '.', "0")));
            } catch (SerializationException e) {
                result = new Pair<>(null, null);
            }

            return result;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
