/*
 * Builds a WeedManager from seven inputs and the AppModule. Each input comes from its own Provider
 * on every get() and is passed to the module's provideNetworkManager. Java evaluates arguments
 * left to right, so the providers are called in constructor order: Context, server config, client
 * config, AppInfo, DeviceInfo, SharedPreferencesStorage, then InternalStorage. Nothing is cached,
 * so each get() fetches fresh inputs and asks the module again. A null result raises
 * NullPointerException.
 */
package app.di;

import android.content.Context;
import app.errors.WeedManager;
import app.storage.InternalStorage;
import app.storage.SharedPreferencesStorage;
import app.mower.DeviceInfo;
import app.mower.AppInfo;
import app.mower.MowerClient;
import java.util.Objects;
import javax.inject.Provider;

public final class EngineFactory implements Provider<WeedManager> {
    public final AppModule component;

    public final Provider<Context> contextProvider;

    public final Provider<MowerClient.ServerConfig> optionsProvider;

    public final Provider<MowerClient.ClientConfig> configProvider;

    public final Provider<AppInfo> clientProvider;

    public final Provider<DeviceInfo> storeProvider;

    public final Provider<SharedPreferencesStorage> networkProvider;

    public final Provider<InternalStorage> settingsProvider;

    /**
     * Only stores the providers without calling them, so no dependency is created until get().
     * Null providers are not checked here and would fail only when get() runs.
     */
    public EngineFactory(AppModule component, Provider<Context> contextProvider,
                         Provider<MowerClient.ServerConfig> optionsProvider,
                         Provider<MowerClient.ClientConfig> configProvider,
                         Provider<AppInfo> clientProvider, Provider<DeviceInfo> storeProvider,
                         Provider<SharedPreferencesStorage> networkProvider,
                         Provider<InternalStorage> settingsProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.optionsProvider = optionsProvider;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
        this.storeProvider = storeProvider;
        this.networkProvider = networkProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Static entry with the same parameters and order as the constructor; it adds no checks of its
     * own.
     */
    public static EngineFactory create(AppModule component, Provider<Context> contextProvider,
                                       Provider<MowerClient.ServerConfig> optionsProvider,
                                       Provider<MowerClient.ClientConfig> configProvider,
                                       Provider<AppInfo> clientProvider,
                                       Provider<DeviceInfo> storeProvider,
                                       Provider<SharedPreferencesStorage> networkProvider,
                                       Provider<InternalStorage> settingsProvider) {
        return new EngineFactory(component, contextProvider, optionsProvider, configProvider,
                clientProvider, storeProvider, networkProvider, settingsProvider);
    }

    /**
     * options is the server config and config the client config. client is the AppInfo, store
     * the DeviceInfo, network the SharedPreferencesStorage and settings the InternalStorage.
     */
    public static WeedManager provideEngine(AppModule instance, Context context,
                                            MowerClient.ServerConfig options, MowerClient.ClientConfig config,
                                            AppInfo client, DeviceInfo store,
                                            SharedPreferencesStorage network, InternalStorage settings) {
        // The eight arguments are forwarded in the same order to provideNetworkManager, and a null
        // WeedManager stops here with NullPointerException.
        return Objects.requireNonNull(
                instance.provideNetworkManager(context, options, config, client, store, network,
                        settings));
    }

    @Override
    public WeedManager get() {
        // Every parameter has a distinct type, so passing a provider's value in the wrong position
        // fails to compile.
        return provideEngine(component, contextProvider.get(), optionsProvider.get(),
                configProvider.get(), clientProvider.get(), storeProvider.get(), networkProvider.get(),
                settingsProvider.get());
    }
}
