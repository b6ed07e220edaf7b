/*
 * Supplies SignUpViewModel instances for injection: get asks the stored provider for a WeedManager
 * on every call and hands it to newInstance, which builds the SignUpViewModel. create and the
 * constructor only keep the provider, so nothing is built until get runs.
 */
package app.session.factory;

import app.errors.WeedManager;
import javax.inject.Provider;

public final class SessionRefreshFactory implements Provider<SignUpViewModel> {
    public final Provider<WeedManager> sessionProvider;

    public SessionRefreshFactory(Provider<WeedManager> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    @Override
    public SignUpViewModel get() {
        return newInstance(sessionProvider.get());
    }

    public static SessionRefreshFactory create(Provider<WeedManager> sessionProvider) {
        return new SessionRefreshFactory(sessionProvider);
    }

    public static SignUpViewModel newInstance(WeedManager session) {
        return new SignUpViewModel(session);
    }
}
