/*
 * Wraps another ThreadFactory so that each task, when its thread starts running, gets the next
 * TrafficStats tag from a shared counter.
 */
package app.log;

import android.net.TrafficStats;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrafficStatsThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    public final AtomicInteger counter;

    public TrafficStatsThreadFactory(ThreadFactory delegate, int start) {
        this.delegate = delegate;
        // The first tag handed out is start; for example, start=5 tags the first task to run with
        // 5 and the next with 6.
        this.counter = new AtomicInteger(start);
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return delegate.newThread(new Runnable() {
            @Override
            public void run() {
                // The tag is taken when the thread starts running, not when it is created, and
                // getAndIncrement keeps tags distinct when threads start at the same time.
                TrafficStats.setThreadStatsTag(counter.getAndIncrement());
                runnable.run();
            }
        });
    }
}
