/*
 * Chooses the Encryption for a session: a factory class is looked up by name when this class
 * loads. create returns no encryption without a public key, delegates to that factory when both
 * exist, and throws when a key is given but the factory is missing.
 */
package app.session;

import app.sdk.session.encryption.Encryption;
import app.sdk.session.encryption.NoEncryption;
import app.sdk.session.encryption.factory.EncryptionFactory;

public final class EncryptionProvider implements EncryptionFactory {

    public static EncryptionFactory encryptionFactory;

    static {
        try {
            String className = "com.cyrarix.sdk.encryption.EncryptionModuleFactory";
            @SuppressWarnings("unchecked")
            Class<EncryptionFactory> factoryClass = (Class<EncryptionFactory>) Class.forName(className, false, EncryptionFactory.class.getClassLoader());
            // Any failure to load or construct the factory is swallowed, which leaves the field
            // null so create falls back to the key check.
            encryptionFactory = factoryClass.getConstructor().newInstance();
        } catch (Throwable ignored) {}
    }

    @Override
    public Encryption create(String sdkPublicKey) {
        if (encryptionFactory != null) {
            if (sdkPublicKey == null) {
                return new NoEncryption();
            } else {
                return encryptionFactory.create(sdkPublicKey);
            }
        } else {
            if (sdkPublicKey != null) {
                throw new RuntimeException("To use encryption you have to add `com.cyrarix:android-sdk-encryption` module to dependencies");
            } else {
                return new NoEncryption();
            }
        }
    }

}
