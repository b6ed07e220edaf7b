/*
 * Request for the "shared-prefs.get-files" action. It takes no parameters, and its GetFilesResult
 * returns a list of PreferenceFile objects under the JSON key "files".
 */
package sharedprefs.request;

import app.annotation.ActionName;
import com.cyrarix.sdk.core.message.AnsRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import sharedprefs.model.PreferenceFile;

import java.util.List;

@ActionName("shared-prefs.get-files")
public final class GetFiles implements AnsRequest<GetFiles.GetFilesResult> {

    public static final class GetFilesResult {
        @JsonProperty("files")
        public final List<PreferenceFile> files;

        public GetFilesResult(List<PreferenceFile> files) {
            this.files = files;
        }
    }

}
