package app.flow;

/**
 * Items implementing this interface have a human-readable index.
 */
public interface Indexed {

    /**
     * Returns the item's index; this interface fixes no base or range.
     */
    int index();
}
