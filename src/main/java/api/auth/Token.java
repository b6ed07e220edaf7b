/*
 * Holds a token response of four required fields, converts it through kotlinx.serialization and
 * can write its access token onto a Ktor request. TokenSerializer reads elements by index into
 * locals while recording in a bit set which ones appeared. It then hands that set to a dedicated
 * constructor that throws MissingFieldException for the first absent field. Writing goes through
 * writeSelf, which emits all four elements in index order 0 to 3. applyTo accepts only a type
 * equal to "Bearer" and replaces any existing Authorization header.
 */
package api.auth;

import app.api.ApiSessionException;

import io.ktor.client.request.HttpRequestBuilder;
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
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Wire names differ from the field names (token_type, expires_in, access_token, refresh_token),
 * and none is optional, so each must appear in the input.
 */
@Serializable
public final class Token {
    /**
     * Exposes serializer(), which returns the single shared TokenSerializer instance.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Compared exactly, case included, against "Bearer" by applyTo; any other value makes applyTo
     * throw.
     */
    public final String type;

    /**
     * A primitive long serialized with LongSerializer at index 1; within this class it is read
     * only by serialization, equals, hashCode and toString.
     */
    public final long expiresIn;

    /**
     * Becomes the credential after the "Bearer " prefix in the Authorization header.
     */
    public final String accessToken;

    /**
     * Exposed through getRefreshToken and not used by applyTo.
     */
    public final String refreshToken;

    /**
     * Sets the Authorization header to "Bearer " followed by the access token, so accessToken
     * "abc" yields "Bearer abc". The type check runs first, so a non-bearer token throws
     * ApiSessionException and leaves the builder unchanged.
     */
    public final void applyTo(HttpRequestBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        if (!Intrinsics.areEqual(this.type, "Bearer")) {
            throw new ApiSessionException("Cannot apply a non-bearer token to an Http request", null, 2, null);
        }
        // Removing first means the append leaves a single Authorization value, replacing an
        // earlier token instead of adding a second entry.
        builder.getHeaders().remove("Authorization");
        builder.getHeaders().append("Authorization", "Bearer " + this.accessToken);
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    /**
     * Rejects a null type, accessToken or refreshToken through Intrinsics' null check, which names
     * the parameter; expiresIn is primitive and needs no check.
     */
    public Token(
            String type,
            long expiresIn,
            String accessToken,
            String refreshToken
    ) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(refreshToken, "refreshToken");
        this.type = type;
        this.expiresIn = expiresIn;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    // Used by the serializer; each bit of seen marks a field that was present in the input
    public Token(
            int seen,
            String type,
            long expiresIn,
            String accessToken,
            String refreshToken,
            SerializationConstructorMarker serializationConstructorMarker
    ) {
        // Bits are checked in index order, so the exception names the first missing field; for
        // example, seen = 10 (expires_in and refresh_token present) throws for token_type.
        if ((seen & 1) == 0) {
            throw new MissingFieldException("token_type");
        }
        this.type = type;
        if ((seen & 2) == 0) {
            throw new MissingFieldException("expires_in");
        }
        this.expiresIn = expiresIn;
        if ((seen & 4) == 0) {
            throw new MissingFieldException("access_token");
        }
        this.accessToken = accessToken;
        if ((seen & 8) == 0) {
            throw new MissingFieldException("refresh_token");
        }
        this.refreshToken = refreshToken;
    }

    /**
     * Writes every element unconditionally because none has a default to skip. The indices must
     * match the descriptor order token_type, expires_in, access_token, refresh_token.
     */
    public static final void writeSelf(
            Token self,
            CompositeEncoder output,
            SerialDescriptor serialDesc
    ) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeStringElement(serialDesc, 0, self.type);
        output.encodeLongElement(serialDesc, 1, self.expiresIn);
        output.encodeStringElement(serialDesc, 2, self.accessToken);
        output.encodeStringElement(serialDesc, 3, self.refreshToken);
    }

    @Override
    public boolean equals(Object other) {
        // An identical reference returns true at once; otherwise the other object must be a Token
        // with equal type, expiresIn, accessToken and refreshToken.
        if (this != other) {
            if (other instanceof Token) {
                Token that = (Token) other;
                if (Intrinsics.areEqual(this.type, that.type)
                        && (this.expiresIn == that.expiresIn)
                        && Intrinsics.areEqual(this.accessToken, that.accessToken)
                        && Intrinsics.areEqual(this.refreshToken, that.refreshToken)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String type = this.type;
        // Folds the four fields in declaration order with the 31 multiplier, covering exactly the
        // fields equals compares, so equal tokens hash alike; a null string would add 0.
        int hC = ((type != null ? type.hashCode() : 0) * 31)
                + Long.hashCode(this.expiresIn);
        String accessToken = this.accessToken;
        hC = (hC * 31) + (accessToken != null ? accessToken.hashCode() : 0);
        String refreshToken = this.refreshToken;
        hC = (hC * 31) + (refreshToken != null ? refreshToken.hashCode() : 0);
        return hC;
    }

    @Override
    public String toString() {
        // Includes both token strings in full alongside type and expiresIn.
        return "Token(type=" + this.type + ", expiresIn=" + this.expiresIn + ", accessToken=" + this.accessToken + ", refreshToken=" + this.refreshToken + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the same instance on every call, created once in TokenSerializer's static block.
         */
        public final KSerializer<Token> serializer() {
            return TokenSerializer.INSTANCE;
        }
    }

    /**
     * Its descriptor, childSerializers, deserialize switch and writeSelf all use the same index
     * per field, so a new or reordered field has to be changed in each of them.
     */
    public static final class TokenSerializer implements GeneratedSerializer<Token> {
        public static final TokenSerializer INSTANCE;
        public static final SerialDescriptor descriptor;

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
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Entry order follows the indices: string serializers at 0, 2 and 3, and LongSerializer.INSTANCE at 1 for
            // expiresIn.
            return new KSerializer[]{stringSerializer, LongSerializer.INSTANCE, stringSerializer, stringSerializer};
        }

        /**
         * Opens a structure and fills locals in one of two ways: by asking for each next index,
         * or, when decodeSequentially is true, by reading indices 0 to 3 in order. The seen-bit
         * constructor then validates presence.
         */
        @Override
        public Token deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            int index;
            String type = null;
            long expiresIn = 0;
            String accessToken = null;
            String refreshToken = null;
            // Bits 1, 2, 4 and 8 stand for token_type, expires_in, access_token and refresh_token;
            // input with only token_type and access_token leaves seen = 5, and the constructor
            // throws for expires_in.
            int seen = 0;
            if (!input.decodeSequentially()) {
                while (true) {
                    index = input.decodeElementIndex(desc);
                    switch (index) {
                        // -1 signals that no elements remain; this break leaves the switch, and
                        // the break after the switch leaves the loop.
                        case -1:
                            break;
                        case 0:
                            type = input.decodeStringElement(desc, 0);
                            seen |= 1;
                            continue;
                        case 1:
                            expiresIn = input.decodeLongElement(desc, 1);
                            seen |= 2;
                            continue;
                        case 2:
                            accessToken = input.decodeStringElement(desc, 2);
                            seen |= 4;
                            continue;
                        case 3:
                            refreshToken = input.decodeStringElement(desc, 3);
                            seen |= 8;
                            continue;
                        // Any index outside 0 to 3 ends decoding with UnknownFieldException.
                        default:
                            throw new UnknownFieldException(index);
                    }
                    break;
                }
            } else {
                type = input.decodeStringElement(desc, 0);
                expiresIn = input.decodeLongElement(desc, 1);
                accessToken = input.decodeStringElement(desc, 2);
                refreshToken = input.decodeStringElement(desc, 3);
                // Sequential mode has read all four elements, so every bit is set and every
                // presence check passes.
                seen = 0x7FFFFFFF;
            }
            // The structure is closed before the Token is built, so a MissingFieldException is
            // raised only after the decoder has finished the object.
            input.endStructure(desc);
            return new Token(seen, type, expiresIn, accessToken, refreshToken, null);
        }

        @Override
        public void serialize(Encoder encoder, Token value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            // Brackets writeSelf with beginStructure and endStructure on the same descriptor.
            SerialDescriptor desc = this.descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            writeSelf(value, output, desc);
            output.endStructure(desc);
        }

        static {
            TokenSerializer instance = new TokenSerializer();
            INSTANCE = instance;
            // Registers four elements under the class's serial name, each with optional set to
            // false, in line with the constructor's presence checks.
            PluginGeneratedSerialDescriptor z = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.api.auth.Token", instance, 4);
            z.addElement("token_type", false);
            z.addElement("expires_in", false);
            z.addElement("access_token", false);
            z.addElement("refresh_token", false);
            descriptor = z;
        }
    }
}
