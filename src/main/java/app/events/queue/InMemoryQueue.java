/*
 * Buffers event messages in memory and hands them in batches to a FlushConsumer on a fixed
 * schedule. add posts each append onto the executor, and the scheduled task calls flush on that
 * same executor, so appends and flushes queue on it rather than touching the list directly from
 * callers.
 */
package app.events.queue;

import app.sdk.session.common.message.IncomingMessage;
import app.log.CyraRixLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import lib.common.util.Checks;

/**
 * Events queue in memory
 */
public final class InMemoryQueue {

    public final ScheduledExecutorService executor;
    public final FlushConsumer consumer;
    public final List<IncomingMessage.EventMessage> events;

    /**
     * Handle of the current periodic flush. It is null while stopped, and start and stop replace
     * it under the instance lock.
     */
    public ScheduledFuture flushFuture;

    public InMemoryQueue(ScheduledExecutorService executor, FlushConsumer consumer) {
        Checks.checkNotNull(consumer, "consumer must not be null");
        this.executor = executor;
        this.consumer = consumer;
        this.events = new ArrayList<>();
    }

    public void clearIfEmpty() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!isEmpty()) {
                    events.clear();
                }
            }
        });
    }

    public synchronized void start(final long flushInterval) {
        CyraRixLog.info("Start in-memory queue with interval=%d", flushInterval);
        Checks.checkArgument(flushInterval > 0, "flushInterval must be more than 0");
        // Cancelling any earlier schedule first keeps a single periodic flush. The zero initial
        // delay makes the first flush run at once.
        stop();
        flushFuture = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, 0, flushInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * Add an event to the queue
     */
    public synchronized void add(final IncomingMessage.EventMessage event) {
        Checks.checkNotNull(event, "event must not be null");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                events.add(event);
            }
        });
    }

    public boolean isEmpty() {
        return events.isEmpty();
    }

    /**
     * The consumer receives the live list, which is cleared right after accept returns, so a
     * consumer that keeps the events must copy them. If accept throws, the list is not cleared,
     * and under scheduleAtFixedRate later runs are suppressed.
     */
    public final void flush() {
        if (!isEmpty()) {
            consumer.accept(events);
            events.clear();
        }
    }

    public synchronized void stop() {
        CyraRixLog.info("Stop in-memory queue");
        if (flushFuture != null) {
            // Passing false lets a flush that is already running finish instead of interrupting
            // it.
            flushFuture.cancel(false);
            flushFuture = null;
        }
    }

    public interface FlushConsumer {
        /**
         * Called with the events flushed from the queue
         *
         * @param events the list of events that were flushed from the queue
         */
        void accept(List<IncomingMessage.EventMessage> events);
    }
}
