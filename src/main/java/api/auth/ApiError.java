package api.auth;

import app.api.ApiException;

import e.a.b.v;

/**
 * Base for the auth errors; all four arguments pass straight up unchanged.
 */
public class ApiError extends ApiException {
    public ApiError(v type, String message, Integer code, Throwable cause) {
        super(type, message, code, cause);
    }
}
