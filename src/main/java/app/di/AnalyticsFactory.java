package app.di;

import app.data.fetch.StringFetcher;

/**
 * Provider of StringFetcher from AppModule.providePushTokenRetriever. Each get() calls the module
 * again.
 */
public final class AnalyticsFactory implements f.a.a_2<StringFetcher> {
    public final AppModule component;

    public AnalyticsFactory(AppModule component) {
        this.component = component;
    }

    public static AnalyticsFactory create(AppModule component) {
        return new AnalyticsFactory(component);
    }

    public static StringFetcher provideAnalytics(AppModule instance) {
        return d.a.e_2.d(instance.providePushTokenRetriever());
    }

    @Override
    public StringFetcher get() {
        return provideAnalytics(component);
    }
}
