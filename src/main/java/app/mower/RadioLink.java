/*
 * Immutable value object holding one flag, pendingActivation, with value-based equality, hashing
 * and string form.
 */
package app.mower;

public final class RadioLink {
    public final boolean pendingActivation;

    public RadioLink(boolean pendingActivation) {
        this.pendingActivation = pendingActivation;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RadioLink) {
                RadioLink radioLink = (RadioLink) o;
                if (this.pendingActivation == radioLink.pendingActivation) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        boolean pendingActivation = this.pendingActivation;
        // The hash is 1 for true and 0 for false, so two RadioLinks with the same flag always
        // share a hash.
        if (pendingActivation) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("RadioLink(pendingActivation=");
        stringBuilder.append(this.pendingActivation);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
