package api.auth;

import app.api.ApiSessionException;

import g.i0.d.r;

import h.a.p.j1;
import h.a.p.n1;
import h.a.p.o0;
import h.a.p.w;
import h.a.p.z0;

@h.a.g_2
public final class Token {
    public static final Companion Companion = new Companion(null);

    public final String type;

    public final long expiresIn;

    public final String accessToken;

    public final String refreshToken;

    public final void applyTo(e.a.a.g.c_2 builder) {
        r.e(builder, "builder");
        // The type is checked before the builder is touched, so a token that fails this check
        // leaves the request unchanged.
        if (!r.a(this.type, "Bearer")) {
            throw new ApiSessionException("Cannot apply a non-bearer token to an Http request", null, 2, null);
        }
        builder.a().l("Authorization");
        // The header value is "Bearer " with one space, then the access token, for example "Bearer
        // abc".
        builder.a().a("Authorization", "Bearer " + this.accessToken);
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public Token(
            String type,
            long expiresIn,
            String accessToken,
            String refreshToken
    ) {
        r.e(type, "type");
        r.e(accessToken, "accessToken");
        r.e(refreshToken, "refreshToken");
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
            j1 serializationConstructorMarker
    ) {
        // Bits 1, 2, 4 and 8 stand for token_type, expires_in, access_token and refresh_token. The
        // checks run in that order, so with seen 5 (bits 1 and 4) the error names expires_in, not
        // refresh_token.
        if ((seen & 1) == 0) {
            throw new h.a.c_2("token_type");
        }
        this.type = type;
        if ((seen & 2) == 0) {
            throw new h.a.c_2("expires_in");
        }
        this.expiresIn = expiresIn;
        if ((seen & 4) == 0) {
            throw new h.a.c_2("access_token");
        }
        this.accessToken = accessToken;
        if ((seen & 8) == 0) {
            throw new h.a.c_2("refresh_token");
        }
        this.refreshToken = refreshToken;
    }

    public static final void writeSelf(
            Token self,
            h.a.o.d_2 output,
            h.a.n.f_2 serialDesc
    ) {
        r.e(self, "self");
        r.e(output, "output");
        r.e(serialDesc, "serialDesc");
        // Indices 0 to 3 must match the order of the keys registered in the static block. Every
        // field is written; none is skipped as a default.
        output.D(serialDesc, 0, self.type);
        output.z(serialDesc, 1, self.expiresIn);
        output.D(serialDesc, 2, self.accessToken);
        output.D(serialDesc, 3, self.refreshToken);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Token) {
                Token that = (Token) other;
                if (r.a(this.type, that.type)
                        && (this.expiresIn == that.expiresIn)
                        && r.a(this.accessToken, that.accessToken)
                        && r.a(this.refreshToken, that.refreshToken)) {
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
        // This folds the same four fields as equals, in the same order, with multiplier 31; a null
        // reference adds 0.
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
        return "Token(type=" + this.type + ", expiresIn=" + this.expiresIn + ", accessToken=" + this.accessToken + ", refreshToken=" + this.refreshToken + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(g.i0.d.j_2 marker) {
            this();
        }

        public final h.a.b_2<Token> serializer() {
            return TokenSerializer.INSTANCE;
        }
    }

    public static final class TokenSerializer implements w<Token> {
        public static final TokenSerializer INSTANCE;
        public static final h.a.n.f_2 descriptor;

        @Override
        public h.a.b_2<?>[] c() {
            return w.a_2.a(this);
        }

        @Override
        public h.a.n.f_2 a() {
            return descriptor;
        }

        @Override
        public h.a.b_2<?>[] b() {
            n1 stringSerializer = n1.b;
            // Entry order follows the indices: string serializers at 0, 2 and 3, and o0.b at 1 for
            // expiresIn.
            return new h.a.b_2[]{stringSerializer, o0.b, stringSerializer, stringSerializer};
        }

        @Override
        public Token d(h.a.o.e_2 decoder) {
            r.e(decoder, "decoder");
            h.a.n.f_2 desc = descriptor;
            h.a.o.c_2 input = decoder.a(desc);
            int index;
            String type = null;
            long expiresIn = 0;
            String accessToken = null;
            String refreshToken = null;
            int seen = 0;
            if (!input.r()) {
                while (true) {
                    index = input.q(desc);
                    switch (index) {
                        // This break only leaves the switch; the break after the switch ends the
                        // loop, while every field case continues.
                        case -1:
                            break;
                        case 0:
                            type = input.k(desc, 0);
                            seen |= 1;
                            continue;
                        case 1:
                            expiresIn = input.s(desc, 1);
                            seen |= 2;
                            continue;
                        case 2:
                            accessToken = input.k(desc, 2);
                            seen |= 4;
                            continue;
                        case 3:
                            refreshToken = input.k(desc, 3);
                            seen |= 8;
                            continue;
                        default:
                            // An index outside 0 to 3 throws rather than being skipped.
                            throw new h.a.l_2(index);
                    }
                    break;
                }
            } else {
                type = input.k(desc, 0);
                expiresIn = input.s(desc, 1);
                accessToken = input.k(desc, 2);
                refreshToken = input.k(desc, 3);
                // With every bit set, the required-field checks in the constructor never fail on
                // this path.
                seen = 0x7FFFFFFF;
            }
            input.b(desc);
            return new Token(seen, type, expiresIn, accessToken, refreshToken, null);
        }

        @Override
        public void e(h.a.o.f_2 encoder, Token value) {
            r.e(encoder, "encoder");
            r.e(value, "value");
            h.a.n.f_2 desc = this.descriptor;
            h.a.o.d_2 output = encoder.a(desc);
            writeSelf(value, output, desc);
            output.b(desc);
        }

        static {
            TokenSerializer instance = new TokenSerializer();
            INSTANCE = instance;
            // The count 4 must equal the number of keys below. Registration order gives indices 0
            // to 3, as used by d, writeSelf and b; reordering one without the others would swap
            // fields.
            z0 z = new z0("com.positecgroup.weed.api.auth.Token", instance, 4);
            z.k("token_type", false);
            z.k("expires_in", false);
            z.k("access_token", false);
            z.k("refresh_token", false);
            descriptor = z;
        }
    }
}
