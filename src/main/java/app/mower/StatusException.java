/*
 * MowerException subtype that passes status, message and cause straight to its parent.
 */
package app.mower;

public final class StatusException extends MowerException {

    public StatusException(MowerStatus status, String message, Throwable th) {
        super(status, message, th);

    }
}
