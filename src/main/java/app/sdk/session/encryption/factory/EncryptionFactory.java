/*
 * Builds the session's Encryption from a public key passed as a string.
 */
package app.sdk.session.encryption.factory;

import app.sdk.session.encryption.Encryption;

public interface EncryptionFactory {
    Encryption create(String sdkPublicKey);
}
