/*
 * Registration identified by one MAC address string, which the constructor requires to be
 * non-null. equals, hashCode and toString use that address alone. The field stays public and
 * writable, and hashCode still maps a null value to 0.
 */
package app.mower.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a standard device registration with MAC address.
 *
 */
public final class StandardRegistration extends Registration {
    public String macAddress;

    /**
     * Goes through Registration's marker constructor, which only chains to its no-argument
     * constructor. A null address is rejected by checkNotNullParameter before the field is set.
     */
    public StandardRegistration(String macAddress) {
        super((DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(macAddress, "macAddress");
        this.macAddress = macAddress;
    }

    public final String getMacAddress() {
        return this.macAddress;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof StandardRegistration) {
                if (!Intrinsics.areEqual(this.macAddress, ((StandardRegistration) object).macAddress)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        String str = this.macAddress;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "StandardRegistration(macAddress=" + this.macAddress + ")";
    }
}
