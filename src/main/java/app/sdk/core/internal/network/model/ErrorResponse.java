/*
 * Jackson reads this from a refused session start, turning the body's error value into the
 * ErrorType constant of that name.
 */
package app.sdk.core.internal.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of a refused session start.
 */
public final class ErrorResponse {

    public enum ErrorType {
        UNKNOWN,
        APP_LOCKED,
        APP_NOT_FOUND,
        INVALID_PARAMS,
        BILLING_REQUIRED,
        PLATFORM_MISMATCH,
        MISSING_SDK_PUBLIC_KEY,
        ENCRYPTION_REQUIRED
    }

    /**
     * Stays null when the body has no error key.
     */
    @JsonProperty("error")
    public ErrorType errorType;

    public ErrorType getErrorType() {
        return errorType;
    }
}
