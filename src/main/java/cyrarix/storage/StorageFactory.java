package cyrarix.storage;

/**
 * NoOpStorageFactory and FileStorageFactory return a new storage on every call.
 */
public interface StorageFactory {
    /**
     * Retrieves a storage for specific key.
     */
    StorageApi forKey(String key);
}
