/*
 * Wraps an account record and an optional Certificate as a cacheable user, exposes profile fields
 * and lazily built Consents, and forwards profile changes to a MowerClient. The client is not
 * passed to the constructor; it arrives through onChange, and until then every update method fails
 * in getWeed. Persistence goes through UserSerializer, which writes a nested UserStorage holding
 * only the record and certificate and marks every decoded User as cached. Equality and hashing use
 * only the wrapped record, so the certificate, the cached flag and the client do not affect them.
 */
package app.mower;

import api.user.Certificate;
import app.cache.Cacheable;
import app.cache.ChangeListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public final class User extends Cacheable implements ChangeListener {

    public static final UserSerializer Companion = new UserSerializer();
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("weed.User", PrimitiveKind.STRING.INSTANCE);
    public final api.user.User value;
    public final Certificate certificate;
    /**
     * Built at most once, on the first getConsents call, from the wrapped record's four consent
     * values; later calls return that same object.
     */
    public final Lazy<Consents> consents$delegate;
    /**
     * Null until onChange runs. Read it through getWeed, which fails fast instead of returning
     * null.
     */
    public MowerClient weed;

    public final api.user.User getValue() {
        return value;
    }

    public MowerClient getWeed() {
        final MowerClient weed = this.weed;
        if (weed == null) {
            // This Kotlin helper always throws UninitializedPropertyAccessException, so the return
            // below is reached only with a non-null client.
            Intrinsics.throwUninitializedPropertyAccessException("weed");
        }
        return weed;
    }

    public User(final api.user.User value, final Certificate certificate, final boolean cached) {
        // Cacheable keeps the cached flag. UserSerializer passes true, so any User read back from
        // storage reports itself as cached.
        super(cached);
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
        this.certificate = certificate;

        this.consents$delegate = LazyKt.lazy(new Function0<Consents>() {

            public final Consents invoke() {
                // The terms-of-use value is boxed into a Boolean, while the three consent values
                // are passed as the record returns them.
                return new Consents(Boolean.valueOf(User.this.getValue().getTermsOfUseAgreed()),
                        User.this.getValue().getAdvertisingConsent(), User.this.getValue().getMarketingConsent(),
                        User.this.getValue().getProfilingConsent());
            }
        });
    }

    public final String getEmail() {
        return value.getEmail();
    }

    public final int getId() {
        return value.getId();
    }

    public final String getLanguage() {
        String language = value.getLocale();
        // Order of preference: the record's own locale string first, then the language of the JVM
        // default Locale.
        if (language == null) {
            final Locale current = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(current, "Locale.getDefault()");
            language = current.getLanguage();
        }
        if (language == null) {
            language = "en";
        }
        return language;
    }

    public final String getMqttEndpoint() {
        return value.getMqttEndpoint();
    }

    public final String getFirstName() {
        return value.getName();
    }

    public final String getSurname() {
        return value.getSurname();
    }

    public final Consents getConsents() {
        return consents$delegate.getValue();
    }

    public final Certificate getCertificate() {
        return certificate;
    }

    /**
     * The update methods share one pass-through: the client result is returned only when it equals
     * the COROUTINE_SUSPENDED marker, otherwise Unit.INSTANCE.
     */
    public final Object updateName(final String firstName, final String lastName,
            final Continuation<? super Unit> $completion) {
        // The caller's continuation goes straight to the client, so when the client suspends, this
        // method returns the marker and the caller resumes when the client completes.
        final Object $result = getWeed().updateName(firstName, lastName, $completion);
        return ($result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? $result : Unit.INSTANCE;
    }

    public final Object updateEmail(final String email, final Continuation<? super Unit> $completion) {
        final Object $result = getWeed().updateEmail(email, $completion);
        return ($result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? $result : Unit.INSTANCE;
    }

    public final Object updatePassword(final String currentPassword, final String newPassword,
            final Continuation<? super Unit> $completion) {
        final Object $result = getWeed().changePassword(currentPassword, newPassword,
                $completion);
        return ($result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? $result : Unit.INSTANCE;
    }

    public final Object updateConsents(final Consents consents, final Continuation<? super Unit> $completion) {
        final Object $result = getWeed().updateConsents(consents, $completion);
        return ($result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? $result : Unit.INSTANCE;
    }

    @Override
    public String toString() {
        // The cached flag comes from Cacheable; the client is left out of the text.
        return ("User(value=" + value + ",certificate=" + certificate + ",cached=" + isCached() + ")");
    }

    @Override
    public void onChange(final MowerClient weed) {
        Intrinsics.checkNotNullParameter(weed, "<set-?>");
        this.weed = weed;
    }

    @Override
    public boolean equals(final Object that) {
        // Only the wrapped record is compared, so a cached User and a freshly loaded User for the
        // same record are equal; hashCode uses the same field so the two stay consistent.
        if (that instanceof User) {
            return Intrinsics.areEqual(this.value, ((User) that).value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    /**
     * Serialized form of a User: the record under the name u and the certificate under c. Both are
     * declared required, even though c may hold null.
     */
    @Serializable
    public static final class UserStorage {

        public static final UserStorage.Companion Companion = new UserStorage.Companion();
        public final api.user.User value;
        public final Certificate certificate;

        public UserStorage(final api.user.User value,
                final Certificate certificate) {
            super();
            // The check's label matches the serial name u rather than the field name.
            Intrinsics.checkNotNullParameter(value, "u");
            this.value = value;
            this.certificate = certificate;
        }

        public final api.user.User getValue() {
            return value;
        }

        public final Certificate getCertificate() {
            return certificate;
        }

        @Override
        public boolean equals(final Object o) {
            if (this != o) {
                if (o instanceof UserStorage) {
                    final UserStorage other = (UserStorage) o;
                    if (Intrinsics.areEqual(this.value, other.value) && Intrinsics.areEqual(this.certificate, other.certificate)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final api.user.User value = this.value;
            final int valueHash = (value != null ? value.hashCode() : 0) * 31;
            final Certificate certificate = this.certificate;
            return valueHash + (certificate != null ? certificate.hashCode() : 0);
        }

        @Override
        public String toString() {
            return ("UserStorage(u=" + value + ", c=" + certificate + ")");
        }

        /**
         * Used by the generated deserializer: seen1 has bit 1 set when u was read and bit 2 when c
         * was read. A missing bit throws MissingFieldException, so a stream with only u (seen1 =
         * 1) fails on c, even though c itself may be null.
         */
        public UserStorage(final int seen1, final api.user.User u, final Certificate c, final SerializationConstructorMarker serializationConstructorMarker) {
            if ((seen1 & 1) == 0) {
                throw new MissingFieldException("u");
            }
            this.value = u;
            if ((seen1 & 2) == 0) {
                throw new MissingFieldException("c");
            }
            this.certificate = c;
        }

        public static final void writeSelf(final UserStorage self, final CompositeEncoder output, final SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // Both elements are written on every call; index 1 goes through the nullable variant
            // because the certificate may be null.
            output.encodeSerializableElement(serialDesc, 0,
                    api.user.User.Companion.serializer(), self.value);
            output.encodeNullableSerializableElement(serialDesc, 1,
                    Certificate.Companion.serializer(), self.certificate);
        }

        public static final class Companion {

            public Companion() {
            }

            public final KSerializer<User.UserStorage> getSerializer() {
                // Returns the single shared UserStorageSerializer instance.
                return User.UserStorage.UserStorageSerializer.INSTANCE;
            }
        }

        public static final class UserStorageSerializer implements GeneratedSerializer<User.UserStorage> {

            public static final User.UserStorage.UserStorageSerializer INSTANCE = new User.UserStorage.UserStorageSerializer();
            public static final SerialDescriptor descriptor;

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                // The order must match the element indices in the descriptor: index 0 is the
                // record and index 1 is the nullable certificate.
                return (new KSerializer[]{api.user.User.Companion.serializer(),
                        BuiltinSerializersKt.getNullable(Certificate.Companion.serializer())});
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override
            public UserStorage deserialize(final Decoder decoder) {
                // Bitmask of the elements seen, which the UserStorage constructor checks at the
                // end.
                int i = 0;
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                final SerialDescriptor serialDesc = descriptor;
                final CompositeDecoder input = decoder.beginStructure(serialDesc);
                api.user.User user;
                Certificate certificate;
                // When input.decodeSequentially() is true, both elements are read in index order and every seen bit
                // is set. Otherwise elements arrive by index until -1, each setting its bit, and
                // an unknown index throws.
                if (!input.decodeSequentially()) {
                    user = null;
                    certificate = null;

                    loop_0:
                    while (true) {
                        final int decodeElementIndex = input.decodeElementIndex(serialDesc);

                        switch (decodeElementIndex) {
                            case -1:
                                break loop_0;
                            case 0:
                                // The value decoded so far is passed as the previous value, so a
                                // repeated index decodes again with that value in hand.
                                user = input.decodeSerializableElement(serialDesc, 0,
                                        api.user.User.Companion.serializer(), user);
                                i |= 0x1;
                                break;
                            case 1:
                                certificate = input.decodeNullableSerializableElement(serialDesc, 1,
                                        Certificate.Companion.serializer(), certificate);
                                i |= 0x2;
                                break;
                            default:
                                // Any index other than 0 or 1 from the decoder aborts decoding.
                                throw new UnknownFieldException(decodeElementIndex);
                        }
                    }
                } else {
                    user = (api.user.User) input.decodeSerializableElement(serialDesc, 0,
                            api.user.User.Companion.serializer(), null);
                    certificate = (Certificate) input.decodeNullableSerializableElement(serialDesc, 1,
                            Certificate.Companion.serializer(), null);
                    i = 0x7FFFFFFF;
                }

                input.endStructure(serialDesc);
                // The sequential branch sets i to 0x7FFFFFFF, which has both low bits set, so only
                // the looped branch can leave a bit clear here and trigger the constructor's
                // MissingFieldException.
                return new UserStorage(i, user, certificate, null);
            }

            @Override
            public void serialize(final Encoder encoder, final UserStorage value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                final SerialDescriptor desc = descriptor;
                final CompositeEncoder output = encoder.beginStructure(desc);
                User.UserStorage.writeSelf(value, output, desc);
                // endStructure must follow writeSelf so that the format can close the nested
                // object.
                output.endStructure(desc);
            }

            static {
                // The descriptor has two elements, and the false flag marks each as non-optional,
                // so a decoder has no default to fall back on for u or c.
                final PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.User.UserStorage", INSTANCE, 2);
                serialDesc.addElement("u", false);
                serialDesc.addElement("c", false);
                descriptor = serialDesc;
            }
        }

    }

    public static final class UserSerializer implements KSerializer<User> {

        public UserSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return User.descriptor;
        }

        @Override
        public User deserialize(final Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            // The stored UserStorage is unwrapped into a new User with cached set to true; that
            // User has no client until onChange is called.
            final UserStorage u = decoder.decodeSerializableValue(UserStorage.Companion.getSerializer());
            return new User(u.getValue(), u.getCertificate(), true);
        }

        @Override
        public void serialize(final Encoder encoder, final User value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            // Only the record and certificate are written; the cached flag and the client are not
            // persisted.
            encoder.encodeSerializableValue(User.UserStorage.Companion.getSerializer(),
                    new UserStorage(value.getValue(), value.getCertificate()));
        }

        public final KSerializer<User> getSerializer() {
            // Returns the shared Companion instance rather than this, so every caller gets the
            // same serializer object.
            return User.Companion;
        }
    }

}
