/*
 * Reporting contract for throwables, split into uncaught and caught cases.
 */
package app.crash;

public interface ErrorReporter {

    void reportUncaught(Throwable throwable);

    void reportCaught(Throwable throwable);
}
