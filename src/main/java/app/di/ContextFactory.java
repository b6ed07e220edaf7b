/*
 * Supplies the Context returned by the AppModule's provideContext, asked again on each get() and
 * never stored here. A null Context raises NullPointerException before it reaches the caller.
 */
package app.di;

import android.content.Context;
import java.util.Objects;
import javax.inject.Provider;

public final class ContextFactory implements Provider<Context> {
    public final AppModule component;

    public ContextFactory(AppModule component) {
        this.component = component;
    }

    public static ContextFactory create(AppModule component) {
        return new ContextFactory(component);
    }

    public static Context provideContext(AppModule instance) {
        return Objects.requireNonNull(instance.provideContext());
    }

    @Override
    public Context get() {
        return provideContext(component);
    }
}
