/*
 * Provider that builds a fresh TimeSlots from the current Context on every get call, with static
 * helpers for creating the factory or an instance directly.
 */
package app.errors.translation;

import android.content.Context;

import javax.inject.Provider;

public final class ContextBoundFactory implements Provider<TimeSlots> {
    public final Provider<Context> contextProvider;

    public ContextBoundFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextBoundFactory create(Provider<Context> contextProvider) {
        return new ContextBoundFactory(contextProvider);
    }

    public static TimeSlots newInstance(Context context) {
        return new TimeSlots(context);
    }

    @Override
    public TimeSlots get() {
        // The context is fetched again on each call and is not cached.
        return newInstance(this.contextProvider.get());
    }
}
