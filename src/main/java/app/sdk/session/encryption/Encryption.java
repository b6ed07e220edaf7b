package app.sdk.session.encryption;

/**
 * Encryption of the session, as the optional encryption module supplies it.
 */
public interface Encryption {
}
