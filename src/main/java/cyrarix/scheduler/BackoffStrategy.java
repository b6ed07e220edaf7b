package cyrarix.scheduler;

/**
 * Maps an iteration number to the delay used before that iteration.
 */
public interface BackoffStrategy {
    /**
     * @return backoff delay for the given iteration
     */
    long getBackoffDelay(int iteration);
}
