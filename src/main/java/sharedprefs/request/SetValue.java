/*
 * Request for the "shared-prefs.set-value" action, which writes a TypedValue under a key in a
 * named preference file. SetValueResult repeats the file name, key and value, and the value's
 * ValueType tag tells the receiver how to read its data.
 */
package sharedprefs.request;

import app.annotation.ActionName;
import com.cyrarix.sdk.core.message.AnsRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import sharedprefs.model.TypedValue;

@ActionName("shared-prefs.set-value")
public final class SetValue implements AnsRequest<SetValue.SetValueResult> {

    @JsonProperty("fileName")
    public String fileName;
    @JsonProperty("key")
    public String key;
    @JsonProperty("value")
    public TypedValue value;

    public static final class SetValueResult {

        @JsonProperty("fileName")
        public final String fileName;
        @JsonProperty("key")
        public final String key;
        @JsonProperty("value")
        public final TypedValue value;

        public SetValueResult(String fileName, String key, TypedValue value) {
            this.fileName = fileName;
            this.key = key;
            this.value = value;
        }

    }
}
