/*
 * Event named "content-updated" that carries a list of preference files, which Jackson writes
 * under the "files" key.
 */
package sharedprefs.event;

import app.annotation.EventName;
import com.fasterxml.jackson.annotation.JsonProperty;
import sharedprefs.model.PreferenceFile;

import java.util.List;

@EventName("content-updated")
public final class ContentUpdated {

    @JsonProperty("files")
    public final List<PreferenceFile> files;

    public ContentUpdated(List<PreferenceFile> files) {
        this.files = files;
    }
}
