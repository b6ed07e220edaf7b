package app.api.auth;

import api.auth.ValidationApiError;

/**
 * No user is signed in on this device: a session error like the server's 401, so callers send the
 * user to the login screen.
 */
public final class AppCredentialsNotFoundApiError extends ValidationApiError {
}
