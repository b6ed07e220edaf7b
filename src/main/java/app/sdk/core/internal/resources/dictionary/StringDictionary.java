package app.sdk.core.internal.resources.dictionary;

/**
 * Strings that the server must know to read what the SDK reports; the session start sends their
 * hash.
 */
public interface StringDictionary {
    byte[] getData();
}
