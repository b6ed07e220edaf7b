/*
 * Persists one value under a fixed key in LockedItemStorage, using a given serializer, as a
 * suspending ValueStore. save skips writing any Cacheable whose enabled flag is set. load reads
 * straight through to storage.
 */
package app.cache;

import app.storage2.LockedItemStorage;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.serialization.KSerializer;

public final class StoredValue<T> implements ValueStore<T> {
    private final LockedItemStorage storage;
    private final String key;
    private final KSerializer<T> serializer;

    @Override
    public Object save(T value, Continuation<? super Unit> continuation) {
        // Per Cacheable, this flag marks a value that was read from the cache, so save returns
        // Unit at once and writes nothing.
        boolean isCached = value instanceof Cacheable && ((Cacheable) value).getEnabled();

        if (isCached) {
            return Unit.INSTANCE;
        }

        Object result = this.storage.set(this.key, value, this.serializer, (Continuation) continuation);
        // Passing COROUTINE_SUSPENDED through lets the coroutine resume later. Any completed
        // result is replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object load(Continuation<? super T> continuation) {
        return this.storage.get(this.key, this.serializer, continuation);
    }

    public StoredValue(LockedItemStorage storage, String key, KSerializer<T> serializer) {
        super();
        this.storage = storage;
        this.key = key;
        this.serializer = serializer;
    }
}
