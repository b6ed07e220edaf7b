/*
 * Unchecked IllegalArgumentException subtype that signals invalid input and carries only a
 * message.
 */
package app.transport;

public class ValidationException extends IllegalArgumentException {
    public ValidationException(String message) {
        super(message);
    }
}
