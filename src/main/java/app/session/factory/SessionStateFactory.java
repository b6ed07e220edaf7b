/*
 * Supplies CountriesViewModel instances for injection: every get call pulls a WeedManager from the
 * stored provider and passes it to newInstance, which calls the CountriesViewModel constructor.
 * create only wraps the provider, and newInstance can be used directly with a ready WeedManager.
 */
package app.session.factory;

import app.errors.WeedManager;
import javax.inject.Provider;

public final class SessionStateFactory implements Provider<CountriesViewModel> {
    public final Provider<WeedManager> sessionProvider;

    public SessionStateFactory(Provider<WeedManager> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    @Override
    public CountriesViewModel get() {
        return newInstance(sessionProvider.get());
    }

    public static SessionStateFactory create(Provider<WeedManager> sessionProvider) {
        return new SessionStateFactory(sessionProvider);
    }

    public static CountriesViewModel newInstance(WeedManager session) {
        return new CountriesViewModel(session);
    }
}
