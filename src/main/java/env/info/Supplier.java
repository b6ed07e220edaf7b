package env.info;

/**
 * Produces a value on demand; the providers here build a fresh snapshot on each call.
 */
public interface Supplier<T> {

    /**
     * Gets a result.
     *
     * @return a result
     */
    T get();

}
