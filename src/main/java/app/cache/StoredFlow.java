package app.cache;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

/**
 * A StateFlow that adds a suspending refresh operation.
 */
public interface StoredFlow<T> extends StateFlow<T> {
    Object refresh(Continuation<? super Unit> continuation);

}
