/*
 * Request for the "shared-prefs.delete-file" action, naming one preference file. Its reply,
 * DeleteFileResult, echoes the file name back. The request field is public and non-final, while
 * the result's field is set once in its constructor.
 */
package sharedprefs.request;

import app.annotation.ActionName;
import com.cyrarix.sdk.core.message.AnsRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

@ActionName("shared-prefs.delete-file")
public final class DeleteFile implements AnsRequest<DeleteFile.DeleteFileResult> {

    @JsonProperty("fileName")
    public String fileName;

    public static final class DeleteFileResult {
        @JsonProperty("fileName")
        public final String fileName;

        public DeleteFileResult(String fileName) {
            this.fileName = fileName;
        }
    }

}
