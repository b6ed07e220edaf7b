package app.cache;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.Serializable;

@Serializable
public abstract class Cacheable {
    public static final Companion Companion = new Companion(null);
    private final boolean enabled;

    public Cacheable(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    /**
     * The flag that subclasses pass as "cached": the value was read from the cache.
     */
    public final boolean isCached() {
        return this.enabled;
    }

    // Bit 0 of the mask selects the default value (true) for enabled
    public Cacheable(boolean enabled, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 gives enabled == true whatever flag is passed, while mask 0 keeps the
        // passed flag.
        this((mask & 1) != 0 ? true : enabled);
    }

    public Cacheable() {
        // The no-argument form sets bit 0, so enabled is true.
        this(false, 1, null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
