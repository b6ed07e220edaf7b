package app.mower;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Unchecked exception carrying a message and a cause, either of which may be null.
 */
public class WrapperException extends RuntimeException {
	public WrapperException(String message, Throwable cause) {
		super(message, cause);
	}

	// Default-argument form: bit 1 of mask drops the message, bit 2 the cause
	public WrapperException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
		// E.g. mask 3 yields an exception with neither message nor cause.
		this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : cause);
	}

	public WrapperException() {
		this(null, null);
	}
}
