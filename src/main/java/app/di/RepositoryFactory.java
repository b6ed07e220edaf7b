package app.di;

import app.errors.Localizer;

/**
 * Provider of Localizer. The value comes from AppModule.provideStringCipher, passed through
 * d.a.e_2.d on every get().
 */
public final class RepositoryFactory implements f.a.a_2<Localizer> {
    public final AppModule component;

    public RepositoryFactory(AppModule component) {
        this.component = component;
    }

    public static RepositoryFactory create(AppModule component) {
        return new RepositoryFactory(component);
    }

    public static Localizer provideRepository(AppModule instance) {
        return d.a.e_2.d(instance.provideStringCipher());
    }

    @Override
    public Localizer get() {
        return provideRepository(component);
    }
}
