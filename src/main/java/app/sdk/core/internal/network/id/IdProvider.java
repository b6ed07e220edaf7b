package app.sdk.core.internal.network.id;

/**
 * Identifies this installation in the session start.
 */
public interface IdProvider {
    String getId();
}
