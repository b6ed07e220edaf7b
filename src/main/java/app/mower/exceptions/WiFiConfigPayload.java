package app.mower.exceptions;

import g.i0.d.r;

import h.a.p.j1;
import h.a.p.n1;
import h.a.p.w;
import h.a.p.z0;

/**
 * Serialized form is one element, "wifiCfg", whose value holds the keys "ssid" and "pwd".
 */
@h.a.g_2
public final class WiFiConfigPayload {
    public static final Companion Companion = new Companion((g.i0.d.j_2) null);
    public final Credentials credentials;

    public static final class Companion {
        public Companion() {
        }

        public Companion(g.i0.d.j_2 marker) {
            this();
        }

        public final h.a.b_2<WiFiConfigPayload> serializer() {
            return WiFiConfigPayloadSerializer.INSTANCE;
        }
    }

    @h.a.g_2
    public static final class Credentials {
        public static final Companion Companion = new Companion((g.i0.d.j_2) null);
        public final String password;
        public final String ssid;

        public static final class Companion {
            public Companion() {
            }

            public Companion(g.i0.d.j_2 marker) {
                this();
            }
        }

        public static final class CredentialsSerializer implements w<Credentials> {
            public static final CredentialsSerializer INSTANCE;

            public static final h.a.n.f_2 descriptor;

            static {
                CredentialsSerializer credentialsSerializer = new CredentialsSerializer();
                INSTANCE = credentialsSerializer;
                // The order of the k calls fixes the element indexes: ssid is 0 and pwd is 1. The
                // decoder, write$Self and b all rely on this order. "pwd" is the key name, not the
                // field name, so renaming it changes the format.
                z0 generatedDescriptor = new z0("com.positecgroup.weed.pairing.WiFiConfigPayload.Credentials", credentialsSerializer, 2);
                generatedDescriptor.k("ssid", false);
                generatedDescriptor.k("pwd", false);
                descriptor = generatedDescriptor;
            }

            public h.a.b_2<?>[] c() {
                return w.a_2.a(this);
            }

            public h.a.n.f_2 a() {
                return descriptor;
            }

            /**
             * Per-element serializers in index order; both elements are strings.
             */
            public h.a.b_2<?>[] b() {
                n1 stringSerializer = n1.b;
                return new h.a.b_2[]{stringSerializer, stringSerializer};
            }

            public Credentials d(h.a.o.e_2 decoder) {
                String ssid;
                String password;
                int mask;
                r.e(decoder, "decoder");
                h.a.n.f_2 desc = descriptor;
                h.a.o.c_2 composite = decoder.a(desc);
                // One branch reads both elements in fixed order. The other branch loops over
                // whatever indexes arrive and records which were seen.
                if (!composite.r()) {
                    String ssidValue = null;
                    String passwordValue = null;
                    // Bit 1 marks ssid and bit 2 marks pwd. For example, input with only ssid
                    // leaves seen = 1, and the constructor then throws for "pwd".
                    int seen = 0;
                    while (true) {
                        int index = composite.q(desc);
                        // Index -1 ends the loop; a field seen twice keeps its last value.
                        if (index == -1) {
                            mask = seen;
                            ssid = ssidValue;
                            password = passwordValue;
                            break;
                        } else if (index == 0) {
                            ssidValue = composite.k(desc, 0);
                            seen |= 1;
                        } else if (index == 1) {
                            passwordValue = composite.k(desc, 1);
                            seen |= 2;
                        } else {
                            // Any index other than 0 or 1 is rejected rather than skipped.
                            throw new h.a.l_2(index);
                        }
                    }
                } else {
                    ssid = composite.k(desc, 0);
                    password = composite.k(desc, 1);
                    // Integer.MAX_VALUE sets every low bit (0x7FFFFFFF & 1 = 1, & 2 = 2), so both
                    // presence checks in the constructor pass.
                    mask = Integer.MAX_VALUE;
                }
                composite.b(desc);
                return new Credentials(mask, ssid, password, (j1) null);
            }

            public void e(h.a.o.f_2 encoder, Credentials credentials) {
                r.e(encoder, "encoder");
                r.e(credentials, "value");
                h.a.n.f_2 desc = descriptor;
                h.a.o.d_2 output = encoder.a(desc);
                Credentials.write$Self(credentials, output, desc);
                output.b(desc);
            }
        }

        /**
         * Used only by the decoder. ssid is checked before pwd, so input missing both fields
         * reports "ssid".
         */
        public /* synthetic */ Credentials(int seen, String ssid, String password, j1 marker) {
            if ((seen & 1) == 0) {
                throw new h.a.c_2("ssid");
            } else if ((seen & 2) != 0) {
                this.ssid = ssid;
                this.password = password;
            } else {
                throw new h.a.c_2("pwd");
            }
        }

        /**
         * Writes both fields every time, using the same indexes the descriptor assigns.
         */
        public static final void write$Self(Credentials credentials, h.a.o.d_2 output, h.a.n.f_2 serialDesc) {
            r.e(credentials, "self");
            r.e(output, "output");
            r.e(serialDesc, "serialDesc");
            output.D(serialDesc, 0, credentials.ssid);
            output.D(serialDesc, 1, credentials.password);
        }

        public Credentials(String ssid, String password) {
            r.e(ssid, "ssid");
            r.e(password, "password");
            this.ssid = ssid;
            this.password = password;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof Credentials)) {
                    return false;
                }
                Credentials credentials = (Credentials) obj;
                if (!r.a(this.ssid, credentials.ssid) || !r.a(this.password, credentials.password)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Uses the same 31-multiplier scheme as the registration types; a null field contributes
         * 0.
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

    public static final class WiFiConfigPayloadSerializer implements w<WiFiConfigPayload> {
        public static final WiFiConfigPayloadSerializer INSTANCE;

        public static final h.a.n.f_2 descriptor;

        static {
            WiFiConfigPayloadSerializer wiFiConfigPayloadSerializer = new WiFiConfigPayloadSerializer();
            INSTANCE = wiFiConfigPayloadSerializer;
            // One element at index 0, decoded with the Credentials serializer.
            z0 generatedDescriptor = new z0("com.positecgroup.weed.pairing.WiFiConfigPayload", wiFiConfigPayloadSerializer, 1);
            generatedDescriptor.k("wifiCfg", false);
            descriptor = generatedDescriptor;
        }

        public h.a.b_2<?>[] c() {
            return w.a_2.a(this);
        }

        public h.a.n.f_2 a() {
            return descriptor;
        }

        public h.a.b_2<?>[] b() {
            return new h.a.b_2[]{Credentials.CredentialsSerializer.INSTANCE};
        }

        public WiFiConfigPayload d(h.a.o.e_2 decoder) {
            Credentials credentials;
            r.e(decoder, "decoder");
            h.a.n.f_2 desc = descriptor;
            h.a.o.c_2 composite = decoder.a(desc);
            int mask;
            if (composite.r()) {
                // The fixed-order branch passes null as the earlier value; the loop passes the
                // credentials read so far.
                credentials = composite.B(desc, 0, Credentials.CredentialsSerializer.INSTANCE, null);
                mask = Integer.MAX_VALUE;
            } else {
                int seen = 0;
                credentials = null;
                while (true) {
                    int index = composite.q(desc);
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        credentials = composite.B(desc, 0, Credentials.CredentialsSerializer.INSTANCE, credentials);
                        seen |= 1;
                    } else {
                        // Only index 0 is accepted; any other index fails instead of being
                        // ignored.
                        throw new h.a.l_2(index);
                    }
                }
                // If "wifiCfg" never appears, the mask stays 0 and the constructor throws for
                // "wifiCfg".
                mask = seen;
            }
            composite.b(desc);
            return new WiFiConfigPayload(mask, credentials, (j1) null);
        }

        public void e(h.a.o.f_2 encoder, WiFiConfigPayload wiFiConfigPayload) {
            r.e(encoder, "encoder");
            r.e(wiFiConfigPayload, "value");
            h.a.n.f_2 desc = descriptor;
            h.a.o.d_2 output = encoder.a(desc);
            WiFiConfigPayload.write$Self(wiFiConfigPayload, output, desc);
            output.b(desc);
        }
    }

    public /* synthetic */ WiFiConfigPayload(int seen, Credentials credentials, j1 marker) {
        // Only bit 1 is tested, so the Integer.MAX_VALUE mask from the fixed-order branch always
        // passes.
        if ((seen & 1) != 0) {
            this.credentials = credentials;
        } else {
            throw new h.a.c_2("wifiCfg");
        }
    }

    public static final void write$Self(WiFiConfigPayload wiFiConfigPayload, h.a.o.d_2 output, h.a.n.f_2 serialDesc) {
        r.e(wiFiConfigPayload, "self");
        r.e(output, "output");
        r.e(serialDesc, "serialDesc");
        output.s(serialDesc, 0, Credentials.CredentialsSerializer.INSTANCE, wiFiConfigPayload.credentials);
    }

    public WiFiConfigPayload(Credentials credentials) {
        r.e(credentials, "credentials");
        this.credentials = credentials;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof WiFiConfigPayload) || !r.a(this.credentials, ((WiFiConfigPayload) obj).credentials)) {
                return false;
            }
        }
        return true;
    }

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
