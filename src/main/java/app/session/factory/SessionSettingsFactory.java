package app.session.factory;

import app.data.fetch.StringFetcher;
import app.errors.WeedManager;
import f.a.a_2;

/**
 * Builds a LoginViewModel from a WeedManager and a StringFetcher, passed in that order.
 */
public final class SessionSettingsFactory implements a_2<LoginViewModel> {
    public final a_2<WeedManager> settingsProvider;

    public final a_2<StringFetcher> consentsProvider;

    public SessionSettingsFactory(a_2<WeedManager> settingsProvider,
                                  a_2<StringFetcher> consentsProvider) {
        this.settingsProvider = settingsProvider;
        this.consentsProvider = consentsProvider;
    }

    /**
     * Both providers are asked on every call, so no LoginViewModel is ever shared between callers.
     */
    @Override
    public LoginViewModel get() {
        return newInstance(settingsProvider.get(), consentsProvider.get());
    }

    public static SessionSettingsFactory create(a_2<WeedManager> settingsProvider,
                                                a_2<StringFetcher> consentsProvider) {
        return new SessionSettingsFactory(settingsProvider, consentsProvider);
    }

    public static LoginViewModel newInstance(WeedManager settings, StringFetcher consents) {
        return new LoginViewModel(settings, consents);
    }
}
