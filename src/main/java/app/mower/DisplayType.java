/*
 * Lists display kinds; each constant carries a lowercase label equal to its name, read back
 * through getLabel.
 */
package app.mower;

public enum DisplayType {
	UNKNOWN("unknown"),
	LCD("lcd"),
	LED("led"),
	TUBE("tube");


	public final String label;

	private DisplayType(String label) {
		this.label = label;
	}
	public final String getLabel() {
		return label;
	}
}
