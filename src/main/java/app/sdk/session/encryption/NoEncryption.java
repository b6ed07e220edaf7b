package app.sdk.session.encryption;

/**
 * The session is not encrypted.
 */
public final class NoEncryption implements Encryption {
}
