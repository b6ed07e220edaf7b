package app.flow;

/**
 * Items implementing this interface expose an integer count.
 */
public interface Countable {

    /**
     * Returns the item's count; this interface sets no range for it.
     */
    int count();
}
