/*
 * Lists keyboard kinds; each constant holds a lowercase label equal to its name, read back through
 * getLabel or the public label field.
 */
package app.mower;

public enum KeyboardType {
	UNKNOWN("unknown"),
	KEYBOARD_ARROW_KEYS("keyboard_arrow_keys"),
	KEYBOARD_ARROW_KEYS_CAPACITIVE("keyboard_arrow_keys_capacitive"),
	KEYBOARD_LED("keyboard_led"),
	KEYBOARD_NUMERIC("keyboard_numeric"),
	KEYBOARD_PUSH_KNOB("keyboard_push_knob"),
	KEYBOARD_TUBE("keyboard_tube");

	public final String label;

	private KeyboardType(String label) {
		this.label = label;
	}
	public final String getLabel() {
		return label;
	}
}
