package app.mower.exceptions;

import g.i0.d.r;

/**
 * Represents a standard device registration with MAC address.
 *
 */
public final class StandardRegistration extends Registration {
    /**
     * Equality and hash use only this field. It is public and mutable, so changing it while the
     * object is stored in a hashed collection breaks lookup.
     */
    public String macAddress;

    public StandardRegistration(String macAddress) {
        super((g.i0.d.j_2) null);
        r.e(macAddress, "macAddress");
        this.macAddress = macAddress;
    }

    public final String getMacAddress() {
        return this.macAddress;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof StandardRegistration) {
                if (!r.a(this.macAddress, ((StandardRegistration) object).macAddress)) {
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
        // Returns 0 for a null address, matching the other registration types.
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "StandardRegistration(macAddress=" + this.macAddress + ")";
    }
}
