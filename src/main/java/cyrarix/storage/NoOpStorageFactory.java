/*
 * Returns a new NoOpStorage for every key and ignores the key itself.
 */
package cyrarix.storage;

public class NoOpStorageFactory implements StorageFactory {

    @Override
    public StorageApi forKey(String key) {
        return new NoOpStorage();
    }
}
