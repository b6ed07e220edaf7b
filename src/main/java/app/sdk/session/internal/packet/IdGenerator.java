package app.sdk.session.internal.packet;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence ids for event batches: 1, 2, 3, ... and from 1 again after reset.
 */
public final class IdGenerator {

    public final AtomicInteger lastId = new AtomicInteger();

    public int nextId() {
        return lastId.incrementAndGet();
    }

    public void reset() {
        lastId.set(0);
    }
}
