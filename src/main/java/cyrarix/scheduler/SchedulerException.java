/*
 * A checked exception with no fields or constructors of its own.
 */
package cyrarix.scheduler;

public class SchedulerException extends Exception {
}
