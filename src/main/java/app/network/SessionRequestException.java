/*
 * Checked exception used when session JSON cannot be serialized or parsed.
 */
package app.network;

public class SessionRequestException extends Exception {

    public SessionRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
