/*
 * The delay is 100·e^(n−1) truncated: n=0 gives 0, n=1 gives 100, n=2 gives 271, n=3 gives 738.
 */
package cyrarix.scheduler;

public class ExponentialBackoff implements BackoffStrategy {
    @Override
    public long getBackoffDelay(int iteration) {
        return iteration == 0 ? 0 : (long) (100.0 * Math.exp(iteration - 1));
    }
}
