/*
 * A marker interface with no members.
 */
package cyrarix.scheduler;

public interface SdkComponent {
}
