/*
 * A StorageApi whose three operations do nothing and never invoke their callbacks.
 */
package cyrarix.storage;

public class NoOpStorage implements StorageApi {

    @Override
    public void upload(String key, byte[] data, StorageCallback<String> callback) {

    }

    @Override
    public void download(String key, StorageCallback<byte[]> callback) {

    }

    @Override
    public void clear(StorageCallback<Void> callback) {

    }
}
