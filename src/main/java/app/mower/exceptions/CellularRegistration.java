/*
 * Registration identified by a single ICCID string. equals, hashCode and toString use only that
 * field. No constructor is declared, so the field starts as null until it is assigned.
 */
package app.mower.exceptions;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a device registration with cellular ICCID.
 *
 */
public final class CellularRegistration extends Registration {
    public String iccid;

    public final String getIccid() {
        return this.iccid;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof CellularRegistration) {
                if (!Intrinsics.areEqual(this.iccid, ((CellularRegistration) object).iccid)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the ICCID's own hash, or 0 when it is null, which keeps the hash consistent with
     * equals on that one field.
     */
    public int hashCode() {
        String str = this.iccid;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "CellularRegistration(iccid=" + this.iccid + ")";
    }
}
