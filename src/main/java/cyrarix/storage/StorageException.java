package cyrarix.storage;

/**
 * The exception that may be thrown during
 * accessing storage: writing, reading or deleting data.
 */
public final class StorageException extends Exception {
    /**
     * Wraps an underlying failure, such as an IOException from a file read.
     */
    public StorageException(Throwable cause) {
        super(cause);
    }

    public StorageException(String message) {
        super(message);
    }
}
