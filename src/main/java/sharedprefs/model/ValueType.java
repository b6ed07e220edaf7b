/*
 * The kinds of value a preference may hold. Each is written to JSON as its label string through
 * @JsonValue, and toString returns the same label.
 */
package sharedprefs.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ValueType {

    BOOLEAN("boolean"),

    INTEGER("integer"),

    STRING("string"),

    FLOAT("float"),

    LONG("long"),

    STRING_SET("string-set");

    @JsonValue
    public final String value;

    ValueType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

}
