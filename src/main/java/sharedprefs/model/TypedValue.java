/*
 * Pairs a raw value with a ValueType tag so the value's type travels with it in JSON. The
 * @JsonCreator constructor lets Jackson rebuild it from "data" and "type".
 */
package sharedprefs.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class TypedValue {

    @JsonProperty("data")
    public final Object data;

    @JsonProperty("type")
    public final ValueType type;

    @JsonCreator
    public TypedValue(@JsonProperty("data") Object data, @JsonProperty("type") ValueType type) {
        this.data = data;
        this.type = type;
    }

}
