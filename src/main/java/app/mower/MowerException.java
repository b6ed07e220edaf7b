package app.mower;

/**
 * Represents an exception for a mower.
 *
 * @param status  the mower status
 * @param message an optional message
 */
public class MowerException extends RuntimeException {
    /**
     * The status the failure relates to. It is stored as given and never checked for null.
     */
    public final MowerStatus status;

    public MowerException(MowerStatus status, String message, Throwable th) {
        super(message, th);

        this.status = status;
    }

}
