/*
 * Supplies LoginViewModel instances for injection: get asks the WeedManager and StringFetcher
 * providers for a value on every call and passes both to newInstance, which calls the
 * LoginViewModel constructor. create only wraps the two providers, so building waits for get, and
 * newInstance can be called directly with ready dependencies.
 */
package app.session.factory;

import app.data.fetch.StringFetcher;
import app.errors.WeedManager;
import javax.inject.Provider;

public final class SessionSettingsFactory implements Provider<LoginViewModel> {
    public final Provider<WeedManager> settingsProvider;

    public final Provider<StringFetcher> consentsProvider;

    public SessionSettingsFactory(Provider<WeedManager> settingsProvider,
                                  Provider<StringFetcher> consentsProvider) {
        this.settingsProvider = settingsProvider;
        this.consentsProvider = consentsProvider;
    }

    @Override
    public LoginViewModel get() {
        // Settings are passed before consents, matching the constructor's order.
        return newInstance(settingsProvider.get(), consentsProvider.get());
    }

    public static SessionSettingsFactory create(Provider<WeedManager> settingsProvider,
                                                Provider<StringFetcher> consentsProvider) {
        return new SessionSettingsFactory(settingsProvider, consentsProvider);
    }

    public static LoginViewModel newInstance(WeedManager settings, StringFetcher consents) {
        return new LoginViewModel(settings, consents);
    }
}
