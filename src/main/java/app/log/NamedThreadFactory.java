/*
 * A ThreadFactory that gives every thread it makes the same fixed name and marks it as a daemon.
 */
package app.log;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    /**
     * The name must start with "cyrarix"; any other name throws IllegalArgumentException.
     */
    public NamedThreadFactory(String name) {
        if (!name.startsWith("cyrarix")) {
            throw new IllegalArgumentException("Thread name should have 'cyrarix' prefix");
        }

        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // No counter is added, so all threads from one factory share the same name.
        Thread thread = new Thread(runnable, name);
        // Daemon threads do not keep the JVM alive once the other threads have finished.
        thread.setDaemon(true);
        return thread;
    }
}
