/*
 * Passes ApiException's four-argument constructor of status type, message, code and cause through
 * unchanged.
 */
package api.auth;

import app.api.ApiException;

import io.ktor.http.HttpStatusCode;

public class ApiError extends ApiException {
    public ApiError(HttpStatusCode type, String message, Integer code, Throwable cause) {
        super(type, message, code, cause);
    }
}
