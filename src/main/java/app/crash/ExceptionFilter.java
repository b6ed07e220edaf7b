/*
 * Decides whether a throwable should be reported, returning true to accept it.
 */
package app.crash;

public interface ExceptionFilter {
    boolean accepts(Throwable throwable);
}
