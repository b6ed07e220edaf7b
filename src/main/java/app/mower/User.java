package app.mower;

import api.user.Certificate;
import app.cache.Cacheable;
import app.cache.ChangeListener;
import g.i0.d.r;
import h.a.p.j1;
import h.a.p.w;
import h.a.p.z0;

import java.util.Locale;

/**
 * Value and certificate are stored through UserStorage, while the client and consents are not. A
 * decoded user therefore has no client until onChange, and it rebuilds its consents from value.
 */
@h.a.g_2
public final class User extends Cacheable implements ChangeListener {

    public static final UserSerializer Companion = new UserSerializer();
    public static final h.a.n.f_2 descriptor = h.a.n.i_2.a("weed.User", h.a.n.e_2.i_2.a);
    public final app.mower.api.user.User value;
    public final Certificate certificate;
    public final g.i_2<Consents> info;
    public MowerClient weed;

    public final app.mower.api.user.User getValue() {
        return value;
    }

    /**
     * weed is assigned only by onChange and is null before that.
     */
    public MowerClient getWeed() {
        final MowerClient weed = this.weed;
        if (weed == null) {
            r.s("weed");
        }
        return weed;
    }

    public User(final app.mower.api.user.User value, final Certificate certificate, final boolean cached) {
        super(cached);
        r.e(value, "value");
        this.value = value;
        this.certificate = certificate;

        // Consents are built from the final value, so they reflect the account as it was loaded.
        this.info = g.k_2.b(new g.i0.c.a_2<Consents>() {

            public final Consents invoke() {
                return new Consents(Boolean.valueOf(User.this.getValue().getTermsOfUseAgreed()),
                        User.this.getValue().getAdvertisingConsent(), User.this.getValue().getMarketingConsent(),
                        User.this.getValue().getProfilingConsent());
            }
        });
    }

    public final String getName() {
        return value.getName();
    }

    public final int getId() {
        return value.getUserId();
    }

    public final String getLanguage() {
        // Fallback order: the account locale, then the device default language, then "en".
        String language = value.getLocale();
        if (language == null) {
            final Locale current = Locale.getDefault();
            r.d(current, "Locale.getDefault()");
            language = current.getLanguage();
        }
        if (language == null) {
            language = "en";
        }
        return language;
    }

    public final String getRegion() {
        return value.getRegion();
    }

    public final String getPhotoUrl() {
        return value.getPhotoUrl();
    }

    public final String getTimeZone() {
        return value.getTimeZone();
    }

    public final Consents getInfo() {
        return info.getValue();
    }

    public final Certificate getCertificate() {
        return certificate;
    }

    /**
     * The update methods share one pass-through: the client result is returned only when it equals
     * the c_2.d() marker, otherwise a0.a.
     */
    public final Object updateName(final String firstName, final String lastName,
            final g.f0.d_2<? super g.a0> $completion) {
        final Object $result = getWeed().updateName(firstName, lastName, $completion);
        return ($result == g.f0.j.c_2.d()) ? $result : g.a0.a;
    }

    public final Object updateEmail(final String email, final g.f0.d_2<? super g.a0> $completion) {
        final Object $result = getWeed().updateEmail(email, $completion);
        return ($result == g.f0.j.c_2.d()) ? $result : g.a0.a;
    }

    public final Object updatePassword(final String currentPassword, final String newPassword,
            final g.f0.d_2<? super g.a0> $completion) {
        final Object $result = getWeed().changePassword(currentPassword, newPassword,
                $completion);
        return ($result == g.f0.j.c_2.d()) ? $result : g.a0.a;
    }

    public final Object updateInfo(final Consents info, final g.f0.d_2<? super g.a0> $completion) {
        final Object $result = getWeed().updateConsents(info, $completion);
        return ($result == g.f0.j.c_2.d()) ? $result : g.a0.a;
    }

    @Override
    public String toString() {
        return ("User(value=" + value + ",certificate=" + certificate + ",cached=" + getCached() + ")");
    }

    @Override
    public void onChange(final MowerClient weed) {
        r.e(weed, "<set-?>");
        this.weed = weed;
    }

    /**
     * Equality and hash use only value, so two users that differ only in certificate or cached
     * state are equal.
     */
    @Override
    public boolean equals(final Object that) {
        if (that instanceof User) {
            return r.a(this.value, ((User) that).value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @h.a.g_2
    public static final class UserStorage {

        public static final UserStorage.Companion Companion = new UserStorage.Companion();
        public final app.mower.api.user.User value;
        public final Certificate certificate;

        public UserStorage(final app.mower.api.user.User value,
                final Certificate certificate) {
            super();
            r.e(value, "u");
            this.value = value;
            this.certificate = certificate;
        }

        public final app.mower.api.user.User getValue() {
            return value;
        }

        public final Certificate getCertificate() {
            return certificate;
        }

        /**
         * Unlike User, UserStorage equality also compares the certificate.
         */
        @Override
        public boolean equals(final Object o) {
            if (this != o) {
                if (o instanceof UserStorage) {
                    final UserStorage other = (UserStorage) o;
                    if (r.a(this.value, other.value) && r.a(this.certificate, other.certificate)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final app.mower.api.user.User value = this.value;
            final int valueHash = (value != null ? value.hashCode() : 0) * 31;
            final Certificate certificate = this.certificate;
            return valueHash + (certificate != null ? certificate.hashCode() : 0);
        }

        @Override
        public String toString() {
            return ("UserStorage(u=" + value + ", c=" + certificate + ")");
        }

        /**
         * Bit 1 of seen1 marks u as read and bit 2 marks c. A missing bit throws with that element
         * name, so both elements are required.
         */
        public UserStorage(final int seen1, final app.mower.api.user.User u, final Certificate c, final j1 serializationConstructorMarker) {
            if ((seen1 & 1) == 0) {
                throw new h.a.c_2("u");
            }
            this.value = u;
            if ((seen1 & 2) == 0) {
                throw new h.a.c_2("c");
            }
            this.certificate = c;
        }

        public static final void writeSelf(final UserStorage self, final h.a.o.d_2 output, final h.a.n.f_2 serialDesc) {
            r.e(self, "self");
            r.e(output, "output");
            r.e(serialDesc, "serialDesc");
            // Element 0 is the user and element 1 the certificate. These indices must match the
            // descriptor names u and c and the decoder switch.
            output.s(serialDesc, 0,
                    app.mower.api.user.User.UserSerializer.INSTANCE, self.value);
            output.m(serialDesc, 1,
                    Certificate.CertificateSerializer.INSTANCE, self.certificate);
        }

        public static final class Companion {

            public Companion() {
            }

            public final h.a.b_2<User.UserStorage> getSerializer() {
                return User.UserStorage.UserStorageSerializer.INSTANCE;
            }
        }

        public static final class UserStorageSerializer implements w<User.UserStorage> {

            public static final User.UserStorage.UserStorageSerializer INSTANCE = new User.UserStorage.UserStorageSerializer();
            public static final h.a.n.f_2 descriptor;

            @Override
            public h.a.n.f_2 a() {
                return descriptor;
            }

            @Override
            public h.a.b_2<?>[] b() {
                return (new h.a.b_2[]{app.mower.api.user.User.UserSerializer.INSTANCE,
                        h.a.m.a_2.o(Certificate.CertificateSerializer.INSTANCE)});
            }

            @Override
            public h.a.b_2<?>[] c() {
                return w.a_2.a(this);
            }

            @Override
            public UserStorage d(final h.a.o.e_2 decoder) {
                int i = 0;
                r.e(decoder, "decoder");
                final h.a.n.f_2 serialDesc = descriptor;
                final h.a.o.c_2 input = decoder.a(serialDesc);
                app.mower.api.user.User user;
                Certificate certificate;
                // When input.r() is true, both elements are read in index order and every seen bit
                // is set. Otherwise elements arrive by index until -1, each setting its bit, and
                // an unknown index throws.
                if (!input.r()) {
                    user = null;
                    certificate = null;

                    loop_0:
                    while (true) {
                        final int decodeElementIndex = input.q(serialDesc);

                        switch (decodeElementIndex) {
                            case -1:
                                break loop_0;
                            case 0:
                                user = input.B(serialDesc, 0,
                                        app.mower.api.user.User.UserSerializer.INSTANCE, user);
                                i |= 0x1;
                                break;
                            case 1:
                                certificate = input.m(serialDesc, 1,
                                        Certificate.CertificateSerializer.INSTANCE, certificate);
                                i |= 0x2;
                                break;
                            default:
                                throw new h.a.l_2(decodeElementIndex);
                        }
                    }
                } else {
                    user = (app.mower.api.user.User) input.B(serialDesc, 0,
                            app.mower.api.user.User.UserSerializer.INSTANCE, null);
                    certificate = (Certificate) input.m(serialDesc, 1,
                            Certificate.CertificateSerializer.INSTANCE, null);
                    // All bits are set, so the constructor's presence checks pass.
                    i = 0x7FFFFFFF;
                }

                input.b(serialDesc);
                return new UserStorage(i, user, certificate, null);
            }

            @Override
            public void e(final h.a.o.f_2 encoder, final UserStorage value) {
                r.e(encoder, "encoder");
                r.e(value, "value");
                final h.a.n.f_2 desc = descriptor;
                final h.a.o.d_2 output = encoder.a(desc);
                User.UserStorage.writeSelf(value, output, desc);
                output.b(desc);
            }

            static {
                // Two elements, neither optional. Their names and order must stay in step with
                // writeSelf and the decoder switch.
                final z0 serialDesc = new z0("com.positecgroup.weed.User.UserStorage", INSTANCE, 2);
                serialDesc.k("u", false);
                serialDesc.k("c", false);
                descriptor = serialDesc;
            }
        }

    }

    public static final class UserSerializer implements h.a.b_2<User> {

        public UserSerializer() {
        }

        @Override
        public h.a.n.f_2 a() {
            return User.descriptor;
        }

        @Override
        public User d(final h.a.o.e_2 decoder) {
            r.e(decoder, "decoder");
            final UserStorage u = decoder.x(UserStorage.Companion.getSerializer());
            // Decoded users are always marked cached.
            return new User(u.getValue(), u.getCertificate(), true);
        }

        @Override
        public void e(final h.a.o.f_2 encoder, final User value) {
            r.e(encoder, "encoder");
            r.e(value, "value");
            // Only value and certificate are written.
            encoder.e(User.UserStorage.Companion.getSerializer(),
                    new UserStorage(value.getValue(), value.getCertificate()));
        }

        public final h.a.b_2<User> getSerializer() {
            return User.Companion;
        }
    }

}
