package app.mower;

import app.cache.ChangeListener;
import app.mower.api.model.ValueModel;

/**
 * State stays null until the first onChange call.
 */
public final class ValueHolder implements ChangeListener {
    public State state;
    public final ValueModel value;

    public ValueHolder(ValueModel value) {
        this.value = value;
    }

    @Override
    public void onChange(State newState) {
        this.state = newState;
    }
}
