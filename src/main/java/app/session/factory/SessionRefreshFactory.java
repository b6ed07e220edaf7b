package app.session.factory;

import app.errors.WeedManager;
import f.a.a_2;

/**
 * Builds a SignUpViewModel from a single WeedManager.
 */
public final class SessionRefreshFactory implements a_2<SignUpViewModel> {
    public final a_2<WeedManager> sessionProvider;

    public SessionRefreshFactory(a_2<WeedManager> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    /**
     * The provider is asked on every call, so each call yields a new view model.
     */
    @Override
    public SignUpViewModel get() {
        return newInstance(sessionProvider.get());
    }

    public static SessionRefreshFactory create(a_2<WeedManager> sessionProvider) {
        return new SessionRefreshFactory(sessionProvider);
    }

    public static SignUpViewModel newInstance(WeedManager session) {
        return new SignUpViewModel(session);
    }
}
