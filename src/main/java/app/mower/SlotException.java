/*
 * Abstract base for slot errors; subclasses pass only a message to IllegalStateException.
 */
package app.mower;

public abstract class SlotException extends IllegalStateException {
	public SlotException(String s) {
		super(s);
	}
}
