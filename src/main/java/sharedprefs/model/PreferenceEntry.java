/*
 * One key of a preference file paired with its typed value, which Jackson writes as "key" and
 * "value".
 */
package sharedprefs.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class PreferenceEntry {

    @JsonProperty("key")
    public final String key;

    @JsonProperty("value")
    public final TypedValue value;

    public PreferenceEntry(String key, TypedValue value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The debug text labels the key preferenceKey, which differs from its JSON name "key".
     */
    @Override
    public String toString() {
        return "{" +
                "preferenceKey='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
