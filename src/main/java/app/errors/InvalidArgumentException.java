/*
 * IllegalArgumentException subtype with no message or extra state.
 */
package app.errors;

public final class InvalidArgumentException extends IllegalArgumentException {
}
