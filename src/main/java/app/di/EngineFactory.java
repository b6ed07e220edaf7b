package app.di;

import android.content.Context;
import app.errors.WeedManager;
import app.storage.InternalStorage;
import app.storage.SharedPreferencesStorage;
import app.mower.DeviceInfo;
import app.errors.Localizer;
import app.mower.MowerClient;

/**
 * Provider of WeedManager built by AppModule.provideNetworkManager from seven dependencies, each
 * held as its own provider.
 */
public final class EngineFactory implements f.a.a_2<WeedManager> {
    public final AppModule component;

    public final f.a.a_2<Context> contextProvider;

    public final f.a.a_2<MowerClient.ServerConfig> optionsProvider;

    public final f.a.a_2<MowerClient.ClientConfig> configProvider;

    public final f.a.a_2<Localizer> clientProvider;

    public final f.a.a_2<DeviceInfo> storeProvider;

    public final f.a.a_2<SharedPreferencesStorage> networkProvider;

    public final f.a.a_2<InternalStorage> settingsProvider;

    /**
     * The argument order is the same in the constructor, create, provideEngine and
     * provideNetworkManager. Each provider field maps to the argument of the same position.
     */
    public EngineFactory(AppModule component, f.a.a_2<Context> contextProvider,
                         f.a.a_2<MowerClient.ServerConfig> optionsProvider,
                         f.a.a_2<MowerClient.ClientConfig> configProvider,
                         f.a.a_2<Localizer> clientProvider, f.a.a_2<DeviceInfo> storeProvider,
                         f.a.a_2<SharedPreferencesStorage> networkProvider,
                         f.a.a_2<InternalStorage> settingsProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.optionsProvider = optionsProvider;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
        this.storeProvider = storeProvider;
        this.networkProvider = networkProvider;
        this.settingsProvider = settingsProvider;
    }

    public static EngineFactory create(AppModule component, f.a.a_2<Context> contextProvider,
                                       f.a.a_2<MowerClient.ServerConfig> optionsProvider,
                                       f.a.a_2<MowerClient.ClientConfig> configProvider,
                                       f.a.a_2<Localizer> clientProvider,
                                       f.a.a_2<DeviceInfo> storeProvider,
                                       f.a.a_2<SharedPreferencesStorage> networkProvider,
                                       f.a.a_2<InternalStorage> settingsProvider) {
        return new EngineFactory(component, contextProvider, optionsProvider, configProvider,
                clientProvider, storeProvider, networkProvider, settingsProvider);
    }

    /**
     * options is the server config and config the client config. client is the Localizer, store
     * the DeviceInfo, network the SharedPreferencesStorage and settings the InternalStorage.
     */
    public static WeedManager provideEngine(AppModule instance, Context context,
                                            MowerClient.ServerConfig options, MowerClient.ClientConfig config,
                                            Localizer client, DeviceInfo store,
                                            SharedPreferencesStorage network, InternalStorage settings) {
        return d.a.e_2.d(
                instance.provideNetworkManager(context, options, config, client, store, network,
                        settings));
    }

    @Override
    public WeedManager get() {
        // Java evaluates arguments left to right, so all seven providers run in this order before
        // the module is called. This happens again on every get().
        return provideEngine(component, contextProvider.get(), optionsProvider.get(),
                configProvider.get(), clientProvider.get(), storeProvider.get(), networkProvider.get(),
                settingsProvider.get());
    }
}
