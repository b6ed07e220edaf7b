/*
 * Global holder for a single current listener, replaced by set and reset to null by clear.
 */
package app.logcat;

public class LogsRegistry {

    public interface Listener {
    }

    public static Listener current;

    public static void set(Listener listener) {
        current = listener;
    }

    public static void clear() {
        current = null;
    }
}
