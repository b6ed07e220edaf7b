/*
 * Two discoverable modes, with codes 1 and 2, and count() reports that code as the Countable
 * value.
 */
package app.ble;

import app.flow.Countable;

public enum DiscMode implements Countable {
    LIMITED_DISC_MODE(1),
    GENERAL_DISC_MODE(2);

    public final int code;

    DiscMode(int code) {
        this.code = code;
    }

    @Override
    public int count() {
        return this.code;
    }
}
