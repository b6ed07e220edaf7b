package app.consent;

import app.data.fetch.StringFetcher;
import app.errors.WeedManager;
import f.a.a_2;

/**
 * Builds a SplashViewModel from a WeedManager and a StringFetcher, passed to the constructor in
 * that order.
 */
public final class ConsentsFactory implements a_2<SplashViewModel> {
    public final a_2<WeedManager> settingsProvider;

    public final a_2<StringFetcher> consentsProvider;

    public ConsentsFactory(a_2<WeedManager> settingsProvider,
                           a_2<StringFetcher> consentsProvider) {
        this.settingsProvider = settingsProvider;
        this.consentsProvider = consentsProvider;
    }

    /**
     * Both providers are asked on every call, so each call returns a new SplashViewModel.
     */
    @Override
    public SplashViewModel get() {
        return newInstance(settingsProvider.get(), consentsProvider.get());
    }

    public static ConsentsFactory create(a_2<WeedManager> settingsProvider,
                                         a_2<StringFetcher> consentsProvider) {
        return new ConsentsFactory(settingsProvider, consentsProvider);
    }

    public static SplashViewModel newInstance(WeedManager settings, StringFetcher consents) {
        return new SplashViewModel(settings, consents);
    }
}
