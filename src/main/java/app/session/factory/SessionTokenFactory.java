/*
 * Supplies LogoutViewModel instances for injection: each get call fetches a WeedManager from the
 * stored provider and hands it to newInstance, which runs the LogoutViewModel constructor. create
 * and the constructor only store the provider, so nothing is built until get runs.
 */
package app.session.factory;

import app.errors.WeedManager;
import javax.inject.Provider;

public final class SessionTokenFactory implements Provider<LogoutViewModel> {
    public final Provider<WeedManager> sessionProvider;

    public SessionTokenFactory(Provider<WeedManager> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    @Override
    public LogoutViewModel get() {
        return newInstance(sessionProvider.get());
    }

    public static SessionTokenFactory create(Provider<WeedManager> sessionProvider) {
        return new SessionTokenFactory(sessionProvider);
    }

    public static LogoutViewModel newInstance(WeedManager session) {
        return new LogoutViewModel(session);
    }
}
