/*
 * Event named "remove-value" that points at one key within one preference file, which Jackson
 * writes as "fileName" and "key".
 */
package sharedprefs.event;

import app.annotation.EventName;
import com.fasterxml.jackson.annotation.JsonProperty;

@EventName("remove-value")
public final class RemoveValue {

    @JsonProperty("fileName")
    public final String fileName;

    @JsonProperty("key")
    public final String key;

    public RemoveValue(String fileName, String key) {
        this.fileName = fileName;
        this.key = key;
    }
}
