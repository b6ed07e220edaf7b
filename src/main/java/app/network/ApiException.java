/*
 * Checked exception carrying the error type and HTTP status code of a failed API call. The
 * two-argument form leaves the cause null.
 */
package app.network;

import app.sdk.core.internal.network.model.ErrorResponse;

/**
 * Base Api Exception
 */
public class ApiException extends Exception {

	public final ErrorResponse.ErrorType errorType;

	public final int code;

	public ApiException(ErrorResponse.ErrorType errorType, int code) {
		this(errorType, code, null);
	}

	public ApiException(ErrorResponse.ErrorType errorType, int code, Throwable cause) {
		super(cause);
		this.errorType = errorType;
		this.code = code;
	}
}
