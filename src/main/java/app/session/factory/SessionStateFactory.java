package app.session.factory;

import app.errors.WeedManager;
import f.a.a_2;

/**
 * Builds a CountriesViewModel from a single WeedManager.
 */
public final class SessionStateFactory implements a_2<CountriesViewModel> {
    public final a_2<WeedManager> sessionProvider;

    public SessionStateFactory(a_2<WeedManager> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    /**
     * The provider is asked on every call, so each call yields a new view model.
     */
    @Override
    public CountriesViewModel get() {
        return newInstance(sessionProvider.get());
    }

    public static SessionStateFactory create(a_2<WeedManager> sessionProvider) {
        return new SessionStateFactory(sessionProvider);
    }

    public static CountriesViewModel newInstance(WeedManager session) {
        return new CountriesViewModel(session);
    }
}
