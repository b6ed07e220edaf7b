/*
 * Pairs a Sim record with the latest MowerClient delivered through onChange; state is null before
 * the first call.
 */
package app.mower;

import app.cache.ChangeListener;
import api.mowers.Sim;

public final class ValueHolder implements ChangeListener {
    public MowerClient state;
    public final Sim value;

    public ValueHolder(Sim value) {
        this.value = value;
    }

    @Override
    public void onChange(MowerClient newState) {
        this.state = newState;
    }
}
