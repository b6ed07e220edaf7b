/*
 * Builds the app's object graph by hand from AppModule and the factories' Providers, then hands
 * the built objects out through the inject methods that the app, activities, messaging service and
 * fragments call. Each field takes only providers declared above it, so dependencies run down the
 * list: context feeds the storages, the storages feed weedManager, and weedManager and
 * mowerManager feed most view models. single defers each service until its first get(), so a
 * service is built when an inject method or another service first asks for it.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.account.AccountFragment
import app.account.ChangePasswordFragment
import app.account.EditEmailFragment
import app.account.EditNameFragment
import app.account.UserConsentsFragment
import app.account.viewmodel.ProfileCacheProvider
import app.account.viewmodel.ProfileExportProvider
import app.account.viewmodel.ProfileReportProvider
import app.account.viewmodel.ProfileSettingsProvider
import app.account.viewmodel.ProfileSyncProvider
import app.account.viewmodel.ProfileTrackerProvider
import app.account.viewmodel.ProfileUploaderProvider
import app.auth.ui.ForgotPasswordFragment
import app.auth.ui.LoginFragment
import app.auth.ui.SignUpFragment
import app.consent.ConsentsFactory
import app.core.sensors.BluetoothCheckerProvider
import app.core.sensors.LocationCheckerProvider
import app.errors.Preferences
import app.errors.translation.ContextBoundFactory
import app.mower.status.WifiScanResultFactory
import app.mower.status.WifiScanStateFactory
import app.mower.status.WifiScanTokenFactory
import app.mower.viewmodel.WifiDataFactory
import app.mower.viewmodel.WifiInfoFactory
import app.mower.viewmodel.WifiScanContextFactory
import app.mower.viewmodel.WifiScanFactory
import app.mower.viewmodel.WifiStateFactory
import app.pairing.AddMowerNameFragment
import app.pairing.ManualInputFragment
import app.pairing.ScanFieldSetter
import app.pairing.SerialNumberQrFragment
import app.pairing.WifiPairingFragment
import app.pairing.WifiSetupFragment
import app.pairing.sensors.RadioRequirementsFactory
import app.pairing.sensors.RadioRequirementsProviderFactory
import app.pairing.sensors.ScanSettingsFactory
import app.pairing.sensors.WifiBandFactory
import app.pairing.sensors.WifiDataSourceFactory
import app.pairing.sensors.WifiScanCoordinatorFactory
import app.res.AppBinder
import app.schedule.DayScheduleFragment
import app.schedule.FormatterFieldSetter
import app.schedule.ScheduleFragment
import app.session.factory.SessionRefreshFactory
import app.session.factory.SessionSettingsFactory
import app.session.factory.SessionStateFactory
import app.session.factory.SessionTokenFactory
import app.settings.ChangeNameFragment
import app.settings.DeviceInfoFragment
import app.settings.FieldSetter
import app.settings.FirmwareUpdateFragment
import app.settings.FormatterSetter
import app.settings.MowerStatusFragment
import app.settings.MowersListFragment
import app.settings.RainDelayFragment
import app.settings.SettingsFragment
import app.ui.base.BaseActivity
import app.viewmodel.MapViewModelFactory
import com.caldetro.landxcape.App
import com.caldetro.landxcape.core.platform.MessagingService
import javax.inject.Provider

/**
 * The app's object graph over AppModule and the factories. The services (storages, WeedManager,
 * MowerManager, the navigator, ...) are made once and shared; the view models and checkers are
 * new on each request.
 */
internal class AppComponent(app: App) : ApplicationInjector {
    /**
     * The one module every factory reads from, so all providers see the same Application.
     */
    private val module = AppModule(app)
    private val context = single(ContextFactory.create(module))
    /**
     * permissionStore, weedManager, the messaging service and each MowerStatusFragment's
     * Preferences all receive this one instance.
     */
    private val configStorage = single(NetworkFactory.create(module, context))
    private val cacheStorage = single(SettingsFactory.create(module, context))
    private val permissionStore = single(SyncFactory.create(module, configStorage))
    private val localizer = single(RepositoryFactory.create(module))
    private val pushToken = single(AnalyticsFactory.create(module))
    /**
     * The inner singles (options, config, base client, store) are reachable only through this
     * provider, so each is built at most once and shared with nothing else.
     */
    private val weedManager = single(
        EngineFactory.create(
            module, context, single(OptionsFactory.create(module)), single(ConfigFactory.create(module)),
            single(BaseClientFactory.create(module)), single(StoreFactory.create(module)), configStorage, cacheStorage,
        )
    )
    /**
     * Takes the same weedManager and cacheStorage instances that the rest of the graph holds.
     */
    private val mowerManager = single(ManagerFactory.create(module, weedManager, cacheStorage))
    private val navigator = single(LocalCacheFactory.create(module))
    /**
     * Not wrapped in single; it is passed both to radioRequirements and to WifiScanContextFactory.
     */
    private val gps = LocationCheckerProvider.create(context)
    /**
     * Feeds the scan coordinator view model, RadioRequirementsProviderFactory and the
     * WifiPairingFragment injection.
     */
    private val radioRequirements = RadioRequirementsFactory.create(BluetoothCheckerProvider.create(context), gps)

    /**
     * One map built when the component is constructed and keyed by view-model class. Each entry
     * calls through to its factory's provider, so only the services beneath a view model are
     * shared. If two entries had the same class, mapOf would keep only the later one.
     */
    private val viewModelFactory = MapViewModelFactory(
        mapOf(
            viewModel(ConsentsFactory.create(weedManager, pushToken)),
            viewModel(SessionSettingsFactory.create(weedManager, pushToken)),
            viewModel(SessionRefreshFactory.create(weedManager)),
            viewModel(SessionStateFactory.create(weedManager)),
            viewModel(SessionTokenFactory.create(weedManager)),
            viewModel(ProfileUploaderProvider.create(weedManager)),
            viewModel(ProfileExportProvider.create(weedManager)),
            viewModel(ProfileTrackerProvider.create(weedManager)),
            viewModel(ProfileSettingsProvider.create(weedManager)),
            viewModel(ProfileSyncProvider.create(weedManager)),
            viewModel(ProfileCacheProvider.create(weedManager)),
            viewModel(ProfileReportProvider.create(weedManager)),
            viewModel(WifiDataFactory.create(mowerManager)),
            viewModel(WifiInfoFactory.create(mowerManager)),
            viewModel(WifiScanFactory.create(weedManager, mowerManager)),
            viewModel(WifiStateFactory.create(mowerManager)),
            viewModel(WifiScanContextFactory.create(mowerManager, localizer, gps)),
            viewModel(WifiScanTokenFactory.create(mowerManager)),
            viewModel(WifiScanStateFactory.create(mowerManager)),
            viewModel(WifiScanResultFactory.create(mowerManager)),
            viewModel(WifiScanCoordinatorFactory.create(weedManager, mowerManager, radioRequirements)),
            viewModel(ScanSettingsFactory.create(weedManager)),
            viewModel(WifiBandFactory.create(mowerManager)),
            viewModel(RadioRequirementsProviderFactory.create(radioRequirements)),
            viewModel(WifiDataSourceFactory.create(permissionStore)),
        )
    )

    /**
     * On the first call this usually builds permissionStore and, through weedManager, the context,
     * both storages and the inner singles.
     */
    override fun injectApplication(instance: App) {
        AppBinder.setSession(instance, permissionStore.get())
        AppBinder.setConnection(instance, weedManager.get())
    }

    /**
     * Every activity receives the same factory object and the same navigator instance.
     */
    override fun injectDeviceListener(instance: BaseActivity) {
        instance.viewModelFactory = viewModelFactory
        instance.navigator = navigator.get()
    }

    /**
     * These are the same instances the app object and the fragments receive.
     */
    override fun injectMessagingService(instance: MessagingService) {
        instance.weedManager = weedManager.get()
        instance.configStorage = configStorage.get()
    }

    /**
     * Calls radioRequirements.get() on each injection, because that provider has no single
     * wrapper.
     */
    override fun inject(instance: WifiPairingFragment) = ScanFieldSetter.setScanner(instance, radioRequirements.get())

    override fun inject(instance: MowerStatusFragment) {
        FieldSetter.setFormatter(instance, localizer.get())
        // Builds a new Preferences on each injection, wrapped around the shared configStorage.
        FieldSetter.setTitleSource(instance, Preferences(configStorage.get()))
    }

    override fun inject(instance: MowersListFragment) = FormatterSetter.setFormatter(instance, localizer.get())

    /**
     * Creates a new ContextBoundFactory provider on each injection and reads it right away, so
     * this formatter is not cached between fragments.
     */
    override fun inject(instance: DayScheduleFragment) =
        FormatterFieldSetter.setFormatter(instance, ContextBoundFactory.create(context).get())

    // The other screens take everything from their activity's view-model factory and navigator
    override fun inject(instance: DeviceInfoFragment) {}
    override fun inject(instance: EditNameFragment) {}
    override fun inject(instance: WifiSetupFragment) {}
    override fun inject(instance: FirmwareUpdateFragment) {}
    override fun inject(instance: UserConsentsFragment) {}
    override fun inject(instance: ManualInputFragment) {}
    override fun inject(instance: AddMowerNameFragment) {}
    override fun inject(instance: SerialNumberQrFragment) {}
    override fun inject(instance: ChangePasswordFragment) {}
    override fun inject(instance: RainDelayFragment) {}
    override fun inject(instance: LoginFragment) {}
    override fun inject(instance: ScheduleFragment) {}
    override fun inject(instance: ChangeNameFragment) {}
    override fun inject(instance: EditEmailFragment) {}
    override fun inject(instance: AccountFragment) {}
    override fun inject(instance: SettingsFragment) {}
    override fun inject(instance: ForgotPasswordFragment) {}
    override fun inject(instance: SignUpFragment) {}

    private companion object {
        /** One instance for the component's life, made on the first get(). */
        fun <T> single(provider: Provider<T>): Provider<T> {
            // Kotlin's default lazy is synchronized, so concurrent first gets build the value
            // once. If provider.get() throws, nothing is stored and the next get tries again.
            val value by lazy { provider.get() }
            // Each call to single creates its own cache, so wrapping the same factory twice would
            // give two separate instances.
            return Provider { value }
        }

        /**
         * The key is V as inferred from the provider's static type, which makes it the declared
         * view-model class. The lambda re-types Provider<V> as Provider<ViewModel> because Java's
         * Provider is invariant.
         */
        inline fun <reified V : ViewModel> viewModel(provider: Provider<V>): Pair<Class<out ViewModel>, Provider<ViewModel>> =
            V::class.java to Provider { provider.get() }
    }
}
