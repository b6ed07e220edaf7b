package app.network;

import app.sdk.core.internal.network.model.SessionResponse;

import java.net.ConnectException;

/**
 * An abstraction to start session
 *
 * @see SessionServiceImpl
 */
public interface SessionService {

	/**
	 * Start session ---> parse response
	 */
	SessionResponse startSession(String sessionName) throws ConnectException, ApiException, SessionRequestException;
}
