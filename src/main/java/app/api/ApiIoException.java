/*
 * IOException that passes its message and cause unchanged to the parent.
 */
package app.api;

import java.io.IOException;

public final class ApiIoException extends IOException {

    public ApiIoException(String message, Throwable cause) {
        super(message, cause);
    }
}
