/*
 * Request for the "shared-prefs.delete-value" action, which targets one key in one preference
 * file. DeleteValueResult echoes both the file name and the key, so each reply states which file
 * and key it refers to.
 */
package sharedprefs.request;

import app.annotation.ActionName;
import com.cyrarix.sdk.core.message.AnsRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

@ActionName("shared-prefs.delete-value")
public final class DeleteValue implements AnsRequest<DeleteValue.DeleteValueResult> {

    @JsonProperty("fileName")
    public String fileName;
    @JsonProperty("key")
    public String key;

    public static final class DeleteValueResult {

        @JsonProperty("fileName")
        public final String fileName;
        @JsonProperty("key")
        public final String key;

        public DeleteValueResult(String fileName, String key) {
            this.fileName = fileName;
            this.key = key;
        }

    }
}
