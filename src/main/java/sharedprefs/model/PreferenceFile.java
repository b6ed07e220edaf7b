/*
 * Names a preference file and holds its entries, which Jackson writes as "fileName" and
 * "preferences". It is also the reply type of the get-content request.
 */
package sharedprefs.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public final class PreferenceFile {

    @JsonProperty("fileName")
    public final String fileName;

    @JsonProperty("preferences")
    public final List<PreferenceEntry> preferences;

    public PreferenceFile(String fileName, List<PreferenceEntry> preferences) {
        this.fileName = fileName;
        this.preferences = preferences;
    }
}
