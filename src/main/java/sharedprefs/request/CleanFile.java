/*
 * Request for the "shared-prefs.clean-file" action, naming one preference file. Its reply,
 * CleanFileResult, echoes the file name back. The request field is public and non-final, while the
 * result's field is set once in its constructor.
 */
package sharedprefs.request;

import app.annotation.ActionName;
import com.cyrarix.sdk.core.message.AnsRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

@ActionName("shared-prefs.clean-file")
public final class CleanFile implements AnsRequest<CleanFile.CleanFileResult> {

    @JsonProperty("fileName")
    public String fileName;

    public static final class CleanFileResult {
        @JsonProperty("fileName")
        public final String fileName;

        public CleanFileResult(String fileName) {
            this.fileName = fileName;
        }
    }

}
