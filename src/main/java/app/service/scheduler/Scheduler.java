package app.service.scheduler;

/**
 * Runs a module's work off the socket thread.
 */
public interface Scheduler {
    void execute(Runnable task);
}
