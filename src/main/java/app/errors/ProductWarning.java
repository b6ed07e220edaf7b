/*
 * Warning kinds, each tied to a fixed string key; the only one here is the pause warning.
 */
package app.errors;

public enum ProductWarning {
    PAUSE("user_has_been_warned_pause_mower");

    public final String warningKey;

    ProductWarning(String str) {
        this.warningKey = str;
    }

    public final String getWarningKey() {
        return this.warningKey;
    }
}
