/*
 * ApiException fixed to type UNKNOWN and code 502, thrown for any 5xx reply.
 */
package app.network;

import app.sdk.core.internal.network.model.ErrorResponse;

/**
 * Unknown Api Exception
 */
public class UnknownApiException extends ApiException {

    public UnknownApiException() {
        super(ErrorResponse.ErrorType.UNKNOWN, 502);
    }
}
