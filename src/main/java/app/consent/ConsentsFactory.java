/*
 * Supplies SplashViewModel instances for injection: get asks the WeedManager and StringFetcher
 * providers for a value on every call and passes both to newInstance, which calls the
 * SplashViewModel constructor. create only wraps the two providers, so nothing is built until get
 * runs, and newInstance can be called directly with ready dependencies.
 */
package app.consent;

import app.data.fetch.StringFetcher;
import app.errors.WeedManager;
import javax.inject.Provider;

public final class ConsentsFactory implements Provider<SplashViewModel> {
    public final Provider<WeedManager> settingsProvider;

    public final Provider<StringFetcher> consentsProvider;

    public ConsentsFactory(Provider<WeedManager> settingsProvider,
                           Provider<StringFetcher> consentsProvider) {
        this.settingsProvider = settingsProvider;
        this.consentsProvider = consentsProvider;
    }

    @Override
    public SplashViewModel get() {
        // The arguments keep the constructor's order: settings first, then consents.
        return newInstance(settingsProvider.get(), consentsProvider.get());
    }

    public static ConsentsFactory create(Provider<WeedManager> settingsProvider,
                                         Provider<StringFetcher> consentsProvider) {
        return new ConsentsFactory(settingsProvider, consentsProvider);
    }

    public static SplashViewModel newInstance(WeedManager settings, StringFetcher consents) {
        return new SplashViewModel(settings, consents);
    }
}
