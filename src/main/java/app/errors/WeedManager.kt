/*
 * Keeps at most one MowerClient session behind a coroutine Mutex. start() builds the session
 * lazily, as a demo client or a networked client depending on a stored flag. weed() hands out the
 * session, and close() shuts it down and clears it. pause() takes the lock and keeps it, so
 * start(), weed() and close() wait until resume() releases it.
 */
package app.errors

import android.content.Context
import android.telephony.TelephonyManager
import app.bluetooth.BleScanner
import app.demo.DemoState
import app.mower.AppInfo
import app.mower.Country
import app.mower.DeviceInfo
import app.mower.Lawn
import app.mower.MowerClient
import app.mower.SystemConfig
import app.mower.exceptions.Pairing
import app.storage.InternalStorage
import app.storage.SharedPreferencesStorage
import app.wifi.Parser
import app.wifi.SmartConfigConfigurator
import app.wifi.SmartLinkConfigurator
import app.wifi.SocketReader
import app.wifi.UdpBroadcastConfigurator
import java.net.InetAddress
import java.util.Locale
import kotlin.math.sqrt
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.joda.time.DateTimeZone

class WeedManager(
    private val context: Context,
    private val serverConfig: MowerClient.ServerConfig,
    private val clientConfig: MowerClient.ClientConfig,
    private val app: AppInfo,
    private val device: DeviceInfo,
    private val configStorage: SharedPreferencesStorage,
    private val cacheStorage: InternalStorage,
    private val regionResolver: LocaleFormatter? = null,
) {
    private val lock = Mutex()
    private var session: MowerClient? = null

    suspend fun buildDemo(): MowerClient {
        val client = createClientBuilder().createDemo { products, countries ->
            val formatter = regionResolver ?: throw ProductStateException()
            val matchedCountry = findMatchingCountry(countries) ?: throw InvalidArgumentException()
            val locale = matchedCountry.first
            val country = matchedCountry.second
            val productName = formatter.formatName(locale)
            // The product is found by comparing its default name with the name the formatter gives
            // for the matched lowercase ISO code.
            val product = products.find { it.value.defaultName == productName } ?:
            throw UnknownProductException(productName)
            DemoState(
                country,
                DateTimeZone.getDefault(),
                locale,
                product.value.id,
                Lawn(
                    formatter.getFormatter(Locale.getDefault()),
                    250.00,
                    4 * sqrt(250.00)
                )
            )
        }
        // The client is started before it is returned, and start() relies on receiving a running
        // client.
        client.start()
        return client
    }

    suspend fun close() {
        lock.withLock {
            val s = session
            if (s != null) {
                s.close()
                session = null
            }
        }
    }

    suspend fun isDemoMode(): Boolean {
        // The flag is stored as text, so only the exact value "true" enables demo mode; a missing
        // key reads as "false".
        return configStorage.get("demo_mode_flag", "false") == "true"
    }

    private fun findMatchingCountry(countries: List<Country>): Pair<String, Country>? {
        // CDMA and non-phone devices, and any error while reading the telephony service, give null
        // here, which sends the lookup to the default locale below.
        val isoCode = try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val phoneType = tm.phoneType
            if (phoneType == TelephonyManager.PHONE_TYPE_CDMA || phoneType == TelephonyManager.PHONE_TYPE_NONE)
                null else tm.networkCountryIso.lowercase()
        } catch (_: Throwable) {
            null
        }
        val country = countries.firstOrNull { it.iso2.lowercase() == isoCode }
        if (isoCode != null && country != null) {
            return Pair(isoCode, country)
        }
        // This fallback also runs when the network ISO code is known but matches none of the given
        // countries.
        val locale = Locale.getDefault().country.lowercase()
        return countries.firstOrNull { it.iso2.lowercase() == locale }?.let { country ->
            Pair(locale, country)
        }
    }

    /**
     * Both the demo path and the real path share this builder; each pairing factory ignores its
     * Pairing argument.
     */
    private fun createClientBuilder(): MowerClient.Builder {
        return MowerClient.Builder()
            .withServerConfig(serverConfig)
            .withClientConfig(clientConfig)
            .withNetworkSettings(
                SystemConfig(
                    { _: Pairing -> SmartConfigConfigurator(context) },
                    { _: Pairing -> SmartLinkConfigurator(context) },
                    { _: Pairing ->
                        UdpBroadcastConfigurator(
                            socket = SocketReader(
                                timeout = 3000,
                                host = InetAddress.getByName("0.0.0.0"), // Any IPv4 address
                                port = 56728
                            ),
                            parser = Parser(delimiter = "#")
                        )
                    },
                    BleScanner.factory.create(context),
                )
            )
            .withAppInfo(app)
            .withDeviceInfo(device)
            .withStorage(configStorage)
            .withCacheStorage(cacheStorage)
    }

    // The lock stays held until resume() releases it.
    suspend fun pause () {
        // If session is null, the lock is still taken here, and it stays held until resume() is
        // called.
        lock.lock()
        session?.pause()
    }

    suspend fun resume () {
        session?.resume()
        // kotlinx Mutex.unlock throws when the mutex is not locked, so this call is valid only
        // after pause().
        lock.unlock()
    }

    suspend fun start (): MowerClient {
        lock.withLock {
            // An existing session is returned as is, so repeated start() calls do not rebuild the
            // client.
            return session ?: try {
                val client = if (isDemoMode()) buildDemo () else createClientBuilder().build().apply {
                    start()
                }
                session = client
                client
            } catch (t: Throwable) {
                // Clearing session on failure lets the next start() try a fresh build.
                session = null
                throw t
            }
        }
    }

    suspend fun weed () : MowerClient = lock.withLock {
        // Unlike start(), this never builds a client; it fails until start() has succeeded.
        session ?: throw IllegalStateException("Instance not initialized")
    }
}
