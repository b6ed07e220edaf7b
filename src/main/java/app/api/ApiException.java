package app.api;

import e.a.b.v;

import g.i0.d.r;
import g.p;
import g.p0.s;
import g.p0.u;

import h.a.l_2;
import h.a.p.j1;
import h.a.p.n1;
import h.a.p.w;
import h.a.p.z0;

/**
 * Type, message, code and cause may each be null; bits 1, 2, 4 and 8 of the mask blank them in
 * that order.
 */
public class ApiException extends RuntimeException {
    public static final Companion Companion = new Companion(null);
    public final v type;
    public final Integer code;

    /**
     * Null when the body gave no usable code or could not be parsed.
     */
    public final Integer getCode() {
        return this.code;
    }

    public ApiException(v type, String message, Integer code, Throwable cause, int mask, g.i0.d.j_2 marker) {
        this((mask & 1) != 0 ? null : type, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : code, (mask & 8) != 0 ? null : cause);
    }

    public ApiException(v type, String message, Integer code, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.code = code;
    }

    @h.a.g_2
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
         * Bit 1 of seenMask records the message and bit 2 the code. If either field is missing,
         * construction throws and names that field.
         */
        public GenericApiResponse(int seenMask, String message, String code, j1 marker) {
            if ((seenMask & 1) == 0) {
                throw new h.a.c_2("message");
            }
            this.message = message;
            if ((seenMask & 2) == 0) {
                throw new h.a.c_2("code");
            }
            this.code = code;
        }

        public static final void write(GenericApiResponse self, h.a.o.d_2 output, h.a.n.f_2 serialDesc) {
            r.e(self, "self");
            r.e(output, "output");
            r.e(serialDesc, "serialDesc");
            n1 stringSerializer = n1.b;
            output.m(serialDesc, 0, stringSerializer, self.message);
            output.m(serialDesc, 1, stringSerializer, self.code);
        }

        @Override
        public String toString() {
            return "GenericApiResponse(message=" + this.message + ", code=" + this.code + ")";
        }

        /**
         * This gives 31 times the message hash plus the code hash, with null counting as 0. It
         * agrees with equals, which compares the same two fields.
         */
        @Override
        public int hashCode() {
            String message = this.message;
            int result = (message != null ? message.hashCode() : 0) * 31;
            String code = this.code;
            return result + (code != null ? code.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof GenericApiResponse) {
                    GenericApiResponse response = (GenericApiResponse) other;
                    if (r.a(this.message, response.message) && r.a(this.code, response.code)) {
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

            public Companion(g.i0.d.j_2 marker) {
                this();
            }

            public final h.a.b_2<GenericApiResponse> serializer() {
                return GenericApiResponseSerializer.INSTANCE;
            }
        }

        public static final class GenericApiResponseSerializer implements w<GenericApiResponse> {
            public static final GenericApiResponseSerializer INSTANCE = new GenericApiResponseSerializer();
            public static final h.a.n.f_2 descriptor;

            static {
                // The field order here (message 0, code 1) must match the decoder's switch and the
                // serializer array below.
                z0 serialDescriptor = new z0("com.positecgroup.weed.api.HttpException.GenericApiResponse", INSTANCE, 2);
                serialDescriptor.k("message", false);
                serialDescriptor.k("code", false);
                descriptor = serialDescriptor;
            }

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
                // Array positions follow the descriptor's field indices.
                h.a.b_2[] serializers = new h.a.b_2[2];
                n1 stringSerializer = n1.b;
                serializers[0] = h.a.m.a_2.o(stringSerializer);
                serializers[1] = h.a.m.a_2.o(stringSerializer);
                return serializers;
            }

            @Override
            public GenericApiResponse d(h.a.o.e_2 decoder) {
                r.e(decoder, "decoder");
                h.a.n.f_2 descriptor = GenericApiResponseSerializer.descriptor;
                h.a.o.c_2 input = decoder.a(descriptor);
                String message;
                String code;
                int seenMask;
                // In this branch fields may arrive in any order or be absent. Index -1 ends the
                // loop, and any other unknown index throws.
                if (!input.r()) {
                    message = null;
                    code = null;
                    seenMask = 0;
                    decoding:
                    while (true) {
                        int index = input.q(descriptor);
                        switch (index) {
                            case -1:
                                break decoding;
                            case 0:
                                // The previous value is passed in, so a repeated field keeps only
                                // its last reading.
                                message = input.m(descriptor, 0, n1.b, message);
                                seenMask |= 1;
                                break;
                            case 1:
                                code = input.m(descriptor, 1, n1.b, code);
                                seenMask |= 2;
                                break;
                            default:
                                throw new l_2(index);
                        }
                    }
                } else {
                    n1 stringSerializer = n1.b;
                    message = input.m(descriptor, 0, stringSerializer, null);
                    code = input.m(descriptor, 1, stringSerializer, null);
                    // Every bit is set, so the constructor's presence checks pass for both fields.
                    seenMask = Integer.MAX_VALUE;
                }
                // This runs on both paths before the constructor checks which fields were seen.
                input.b(descriptor);
                return new GenericApiResponse(seenMask, message, code, null);
            }

            @Override
            public void e(h.a.o.f_2 encoder, GenericApiResponse value) {
                r.e(encoder, "encoder");
                r.e(value, "value");
                h.a.n.f_2 descriptor = GenericApiResponseSerializer.descriptor;
                h.a.o.d_2 output = encoder.a(descriptor);
                GenericApiResponse.write(value, output, descriptor);
                output.b(descriptor);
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
        public final p<String, Integer> parse(String body, h.a.q.a_2 json) {
            r.e(body, "body");
            r.e(json, "json");
            p<String, Integer> result;
            try {
                GenericApiResponse response = json.b(GenericApiResponse.Companion.serializer(), body);
                // A null or empty code gives a null code instead of being converted.
                CharSequence code = response.getCode();
                result = new p<>(response.getMessage(),
                        code == null || code.length() == 0 ? null
                        : s.m(u.N0(response.getCode(), '.', "0")));
            } catch (h.a.h_2 e) {
                result = new p<>(null, null);
            }

            return result;
        }

        public Companion(g.i0.d.j_2 marker) {
            this();
        }
    }
}
