/*
 * Event named "update-value" that carries a file name, a key and that key's new typed value, each
 * written by Jackson under the matching JSON property.
 */
package sharedprefs.event;

import app.annotation.EventName;
import com.fasterxml.jackson.annotation.JsonProperty;
import sharedprefs.model.TypedValue;

@EventName("update-value")
public final class UpdateValue {

    @JsonProperty("fileName")
    public final String fileName;

    @JsonProperty("key")
    public final String key;

    @JsonProperty("value")
    public final TypedValue value;

    public UpdateValue(String fileName, String key, TypedValue value) {
        this.fileName = fileName;
        this.key = key;
        this.value = value;
    }
}
