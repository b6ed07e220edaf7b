/*
 * Supplies a StringFetcher on demand: every get() calls the AppModule's providePushTokenRetriever
 * again, so nothing is cached here. A null from the module raises NullPointerException rather than
 * reaching the caller.
 */
package app.di;

import app.data.fetch.StringFetcher;
import java.util.Objects;
import javax.inject.Provider;

public final class AnalyticsFactory implements Provider<StringFetcher> {
    public final AppModule component;

    public AnalyticsFactory(AppModule component) {
        this.component = component;
    }

    public static AnalyticsFactory create(AppModule component) {
        return new AnalyticsFactory(component);
    }

    public static StringFetcher provideAnalytics(AppModule instance) {
        return Objects.requireNonNull(instance.providePushTokenRetriever());
    }

    @Override
    public StringFetcher get() {
        return provideAnalytics(component);
    }
}
