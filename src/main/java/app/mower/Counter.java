/*
 * Value-style record of a numeric counter: its current and total values, whether and when it
 * resets, and the mower and identifier it belongs to. It also takes a client through the
 * change-listener callback, the one field that changes after construction.
 */
package app.mower;

import app.cache.ChangeListener;
import kotlin.jvm.internal.Intrinsics;
import org.joda.time.Instant;

public final class Counter<T extends Number> implements ChangeListener {
    public final T current;
    public final T total;
    public final boolean resettable;
    public final Instant resetAt;
    public final Mower mower;
    public final String identifier;

    public Counter(T current, T total, boolean resettable, Instant resetAt, Mower mower, String identifier) {
        this.current = current;
        this.total = total;
        this.resettable = resettable;
        this.resetAt = resetAt;
        this.mower = mower;
        this.identifier = identifier;
    }

    /**
     * Set only by onChange and left out of toString, hashCode and equals, so a new client never
     * changes a counter's identity.
     */
    public MowerClient weed;

    @Override
    public void onChange(MowerClient weed) {
        this.weed = weed;
    }

    @Override
    public String toString() {
        return "Counter(current=" + current + ", total=" + total + ", resettable=" + resettable + ", resetAt=" + resetAt + ", mower=" + mower + ", identifier=" + identifier + ")";
    }

    @Override
    public int hashCode()  {
        // Fields are combined in declaration order as h * 31 + part, with null as 0 and resettable
        // as 1 or 0; with every reference null and resettable true, the 1 is multiplied by 31
        // three times, giving 29791.
        T t = current;
        int i = (t != null ? t.hashCode() : 0) * 31;
        T t2 = total;
        int i2 = (i + (t2 != null ? t2.hashCode() : 0)) * 31;
        boolean z = resettable;
        if (z) {
            z = true;
        }
        int i3 = (i2 + (z ? 1 : 0)) * 31;
        Instant instant = resetAt;
        int i4 = (i3 + (instant != null ? instant.hashCode() : 0)) * 31;
        Mower mower = this.mower;
        int i5 = (i4 + (mower != null ? mower.hashCode() : 0)) * 31;
        String str = identifier;
        return i5 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj)  {
        if (this != obj) {
            if (obj instanceof Counter) {
                Counter counter = (Counter) obj;
                // The type argument is not compared, only the values' own equals, so Integer 5 and
                // Long 5 make two counters unequal even when every other field matches.
                if (Intrinsics.areEqual(current, counter.current) && Intrinsics.areEqual(total, counter.total) && resettable == counter.resettable && Intrinsics.areEqual(resetAt, counter.resetAt) && Intrinsics.areEqual(mower, counter.mower) && Intrinsics.areEqual(identifier, counter.identifier)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

}
