/*
 * Single-method callback interface that is invoked with a MowerClient on change.
 */
package app.cache;

import app.mower.MowerClient;

public interface ChangeListener {
    void onChange(MowerClient client);
}
