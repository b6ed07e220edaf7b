package cyrarix.storage;

/**
 * Api for storing data.
 */
public interface StorageApi {
    /**
     * Uploads the bytes array into the storage and
     * performs callback onSuccess(String key) invocation where key can be used for download method
     * if storing completed successfully.
     *
     * @param key - Key for the data.
     * @param data - The bytes array that should be uploaded.
     * @param callback - Upload callback.
     */
    void upload(String key, byte[] data, StorageCallback<String> callback);

    /**
     * Downloads the bytes array from the storage and
     * performs callback onSuccess(byte[] data) invocation
     * if downloading completed successfully.
     *
     * @param key - Key that was passed to the upload method.
     * @param callback - Download callback.
     */
    void download(String key, StorageCallback<byte[]> callback);

    /**
     * Clears all data from the storage and
     * performs callback onSuccess(null) invocation
     * if clearing completed successfully.
     *
     * @param callback - Clear callback.
     */
    void clear(StorageCallback<Void> callback);

    /**
     * A callback that can receive notifications about success or failure.
     */
    interface StorageCallback<T> {
        /**
         * Performs when action has been completed successfully.
         */
        void onSuccess(T result);

        /**
         * Performs when action has been failed.
         */
        void onFailure(StorageException exception);
    }
}
