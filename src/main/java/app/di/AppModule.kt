package app.di

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.annotation.StringRes
import app.core.permissions.PermissionStore
import app.crypto.BrandNameKt
import app.data.fetch.StringFetcher
import app.errors.LocaleFormatter
import app.errors.Localizer
import app.errors.MowerManager
import app.errors.WeedManager
import app.mower.AppInfo
import app.mower.DeviceInfo
import app.mower.Location2
import app.mower.MowerClient
import app.navigation.ScreenNavigator
import app.storage.InternalStorage
import app.storage.SharedPreferencesStorage
import com.caldetro.landxcape.R
import com.caldetro.landxcape.core.platform.MessagingService
import java.util.Locale
import java.util.UUID

/**
 * The app's services, as the factories in this package ask for them. The cloud's endpoint, the
 * OAuth client and the demo's region data are settings in res/values/config.xml; a system property
 * of the name given beside each overrides it (so a host can point the app at a server on this
 * machine).
 */
class AppModule(private val application: Application) {

    fun provideContext(): Context = application

    fun provideServerConfig() =
        MowerClient.ServerConfig(setting("landxcape.endpoint", R.string.config_endpoint), emptyList())

    fun provideClientConfig() = MowerClient.ClientConfig(
        setting("landxcape.client.id", R.string.config_client_id).toInt(),
        setting("landxcape.client.secret", R.string.config_client_secret),
        setting("landxcape.client.scope", R.string.config_client_scope),
    )

    /** The app as the manifest names it: its label, version code and version name. */
    fun provideAppInfo(): AppInfo {
        val info = application.packageManager.getPackageInfo(application.packageName, 0)
        @Suppress("DEPRECATION")
        return AppInfo(application.getString(R.string.app_name), info.versionCode, info.versionName ?: "")
    }

    /** This device; its uuid is made once per installation and kept in the app's storage. */
    fun provideDeviceInfo() = DeviceInfo(
        uuidRetriever = {
            val storage = InternalStorage(application)
            storage.get(DEVICE_UUID_KEY, null) ?: UUID.randomUUID().toString().also { storage.set(DEVICE_UUID_KEY, it) }
        },
        device = Build.DEVICE,
        model = Build.MODEL,
        product = Build.PRODUCT,
        system = DeviceInfo.OperatingSystem.ANDROID,
        systemVersion = Build.VERSION.RELEASE,
    )

    /** The push token that MessagingService last received, or null while it has none. */
    fun providePushTokenRetriever(): StringFetcher = object : StringFetcher {
        override suspend fun fetch() = SharedPreferencesStorage(application).get(MessagingService.TOKEN_KEY, null)
    }

    /** Mower names as shown (with the brand) and as edited (without it). */
    fun provideStringCipher(): Localizer = object : Localizer {
        override fun getTranslation(identifier: String): String = BrandNameKt.withBrandPrefix(identifier)

        override fun getFallback(identifier: String): String = BrandNameKt.stripBrandName(identifier)
    }

    fun provideConfigStorage(context: Context) = SharedPreferencesStorage(context)

    fun provideCacheStorage(context: Context) = InternalStorage(context)

    fun provideConfigManager(storage: SharedPreferencesStorage) = PermissionStore(storage)

    fun provideNetworkManager(
        context: Context,
        serverConfig: MowerClient.ServerConfig,
        clientConfig: MowerClient.ClientConfig,
        app: AppInfo,
        device: DeviceInfo,
        configStorage: SharedPreferencesStorage,
        cacheStorage: InternalStorage,
    ) = WeedManager(context, serverConfig, clientConfig, app, device, configStorage, cacheStorage, DemoRegion(context))

    fun provideCacheManager(manager: WeedManager, storage: InternalStorage) = MowerManager(manager, storage)

    fun provideLocalDataSource() = ScreenNavigator()

    private fun setting(property: String, @StringRes default: Int): String =
        System.getProperty(property) ?: application.getString(default)

    /**
     * The demo's region data from the resources of a country (product name) or locale (the demo
     * lawn's position, "latitude,longitude").
     */
    private class DemoRegion(private val context: Context) : LocaleFormatter {
        override fun formatName(version: String): String =
            resources(Locale("", version)).getString(R.string.config_demo_product)

        override fun getFormatter(locale: Locale): Location2 {
            val (latitude, longitude) = resources(locale).getString(R.string.config_demo_location).split(',')
            return Location2(latitude.trim().toDouble(), longitude.trim().toDouble())
        }

        private fun resources(locale: Locale) =
            context.createConfigurationContext(Configuration().apply { setLocale(locale) }).resources
    }

    private companion object {
        const val DEVICE_UUID_KEY = "device_uuid"
    }
}
