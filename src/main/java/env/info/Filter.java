package env.info;

/**
 * Predicate used to decide which manifest components get reported.
 */
public interface Filter<T> {

    /**
     * Evaluates this predicate on the given argument.
     *
     * @param arg the input argument.
     * @return {@code true} if the input argument matches the predicate, otherwise {@code false}.
     */
    boolean test(T arg);

}
