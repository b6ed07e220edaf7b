package app.session.factory;

import app.errors.WeedManager;
import f.a.a_2;

/**
 * Builds a LogoutViewModel from a single WeedManager.
 */
public final class SessionTokenFactory implements a_2<LogoutViewModel> {
    public final a_2<WeedManager> sessionProvider;

    public SessionTokenFactory(a_2<WeedManager> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    /**
     * The provider is asked on every call, so each call yields a new view model.
     */
    @Override
    public LogoutViewModel get() {
        return newInstance(sessionProvider.get());
    }

    public static SessionTokenFactory create(a_2<WeedManager> sessionProvider) {
        return new SessionTokenFactory(sessionProvider);
    }

    public static LogoutViewModel newInstance(WeedManager session) {
        return new LogoutViewModel(session);
    }
}
