/*
 * Request for the "shared-prefs.get-value" action, which reads one key from one preference file.
 * GetValueResult returns the file name and key alongside the TypedValue, so the reply carries the
 * value's type tag as well as its data.
 */
package sharedprefs.request;

import app.annotation.ActionName;
import com.cyrarix.sdk.core.message.AnsRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import sharedprefs.model.TypedValue;

@ActionName("shared-prefs.get-value")
public final class GetValue implements AnsRequest<GetValue.GetValueResult> {

    @JsonProperty("fileName")
    public String fileName;
    @JsonProperty("key")
    public String key;

    public static final class GetValueResult {
        @JsonProperty("fileName")
        public String fileName;
        @JsonProperty("key")
        public final String key;
        @JsonProperty("value")
        public final TypedValue value;

        public GetValueResult(String fileName, String key, TypedValue value) {
            this.fileName = fileName;
            this.key = key;
            this.value = value;
        }
    }

}
