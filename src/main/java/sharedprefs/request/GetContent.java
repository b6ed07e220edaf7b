/*
 * Request for the "shared-prefs.get-content" action, naming one file. The reply is that file's
 * PreferenceFile with its entries.
 */
package sharedprefs.request;

import app.annotation.ActionName;
import com.cyrarix.sdk.core.message.AnsRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import sharedprefs.model.PreferenceFile;

@ActionName("shared-prefs.get-content")
public final class GetContent implements AnsRequest<PreferenceFile> {

    @JsonProperty("fileName")
    public String fileName;

}
