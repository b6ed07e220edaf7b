package app.flow;

/**
 * Items implementing this interface are promised to have a human-readable label.
 */
public interface Labeled {

    /**
     * Returns the label; this interface sets no format or length for it.
     */
    String label();
}
