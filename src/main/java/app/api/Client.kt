/*
 * Declares the backend API surface and assembles its concrete ApiClient. Client mixes suspend
 * calls that run immediately with factories that return action objects such as LoginAction, which
 * are configured with chained setters and then executed. Client.Builder gathers the endpoint, API
 * path, JSON codec, device and app details and optional certificate pins. build then creates an
 * OkHttp-backed HttpClient and passes it, with those values, to ApiClient. buildWithStorage wraps
 * the same result in DemoApiClient backed by a LockedItemStorage.
 */
package app.api

import api.auth.LoginAction
import api.auth.RegisterAction
import api.auth.ResetEmailAction
import api.auth.Token
import api.device.CancelPushNotificationsAction
import api.device.RegisterPushNotificationsAction
import api.device.UpdateInfoAction
import api.mowers.GetStatusStandaloneAction
import api.mowers.LastFirmwareAction
import api.mowers.ListMowersAction
import api.mowers.MowerPreviewAction
import api.mowers.MowerStatusAction
import api.mowers.Product
import api.mowers.RegisterBluetoothMowerAction
import api.mowers.RegisterCellularMowerAction
import api.mowers.RegisterMowerAction
import api.mowers.UnpairMowerAction
import api.mowers.UpdateFirmwareAction
import api.mowers.UpdateMowerAction
import api.mowers.UploadStatusAction
import api.user.Certificate
import api.user.UpdateUserAction
import api.user.User
import app.demo.DemoApiClient
import app.mower.AppInfo
import app.mower.Country
import app.mower.DeviceInfo
import app.mower.MowerClient
import app.storage2.LockedItemStorage
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.UserAgent
import io.ktor.client.features.defaultRequest
import io.ktor.client.request.header
import kotlinx.serialization.json.Json
import okhttp3.CertificatePinner
import okhttp3.Protocol
import org.joda.time.DateTimeZone
import java.util.Locale
import java.util.TimeZone

interface Client {

    fun onTokenChanged(handler: suspend (Token?) -> Unit): Client

    val isLoggedIn: Boolean

    suspend fun logout()

    suspend fun countries(): List<Country>

    suspend fun products(): List<Product>

    suspend fun withToken(token: Token?): Client

    suspend fun clearToken(): Client

    /**
     * Start a new login process
     */
    fun loginAction(): LoginAction

    /**
     * Start a new register process
     */
    fun registerAction(): RegisterAction

    /**
     * Start a new email reset process
     */
    fun resetEmail(): ResetEmailAction

    /**
     * List all mowers for the current user
     */
    fun listMowers(): ListMowersAction

    /**
     * Get a specific mower
     */
    fun mowerStatus(): MowerStatusAction

    /**
     * Update a mower
     */
    fun updateMower(): UpdateMowerAction

    /**
     * Upload the status of a mower together with raw data
     */
    fun uploadStatus(): UploadStatusAction

    /**
     * Register a mower for push notifications
     */
    fun registerPushNotifications(): RegisterPushNotificationsAction

    /**
     * Register device information
     */
    fun updateInfo(): UpdateInfoAction

    /**
     * Cancel push notifications
     */
    fun cancelPushNotifications(): CancelPushNotificationsAction

    /**
     * Get data about mowers that are in the same pair group
     */
    fun mowerPreview(): MowerPreviewAction

    fun lastFirmware(): LastFirmwareAction

    /**
     * Register a device and a mower to the backend
     */
    fun registerMower(): RegisterMowerAction

    /**
     * Register a cellular mower to the backend
     */
    fun registerCellularMower(): RegisterCellularMowerAction

    /**
     * Register a BLE-only mower with the backend
     */
    fun registerBluetoothMower(): RegisterBluetoothMowerAction

    fun updateUser(): UpdateUserAction

    suspend fun getUser(): User

    suspend fun getCertificate(): Certificate?

    fun unpairMower(): UnpairMowerAction

    /**
     * Check a standalone device status
     */
    fun getStatusStandalone(): GetStatusStandaloneAction

    fun updateFirmware(): UpdateFirmwareAction

    /**
     * The defaults let build work with no setters called: a localhost endpoint, the /api/v2/
     * prefix, no pins, and placeholder device and app info. Call the setters before build, since
     * the pins and user agent are fixed once the HttpClient is created.
     */
    class Builder {
        private var httpClientConfig: HttpClient? = null
        private var config: MowerClient.ClientConfig = MowerClient.ClientConfig(0, "", "*")
        private var deviceInfo = DeviceInfo(
            { "0000-0000-0000-0000" },
            "unknown",
            "unknown",
            "unknown",
            DateTimeZone.forTimeZone(TimeZone.getDefault()),
            Locale.getDefault(),
            DeviceInfo.OperatingSystem.TEST,
            "0",
        )

        private var clientInfo = AppInfo("-1", 0, "unknown")
        private var endpoint: String = "http://localhost"
        private var hashes: List<Pair<String, String>> = emptyList()
        private var apiPath: String = "/api/v2/"
        private var json: Json = app.flow.json

        fun config(config: MowerClient.ClientConfig) = apply { this.config = config }

        fun deviceInfo(info: DeviceInfo) = apply { this.deviceInfo = info }

        fun clientInfo(info: AppInfo) = apply { this.clientInfo = info }

        /**
         * Trailing slashes are stripped, so 'base/' and 'base//' both become 'base'.
         */
        fun endpoint(endpoint: String) = apply { this.endpoint = endpoint.trimEnd('/') }

        /**
         * Each pair is a host and a pin hash handed to OkHttp's CertificatePinner; an empty list
         * turns pinning off.
         */
        fun hashes(hashes: List<Pair<String, String>>) = apply { this.hashes = hashes }

        fun json(json: Json) = apply { this.json = json }

        fun build(): Client {
            // Falls back to a new OkHttp client when no prebuilt one is held.
            val httpClient = httpClientConfig ?: buildHttpClient()

            return ApiClient(
                clientConfig = config,
                endpoint = endpoint,
                apiPrefix = apiPath,
                httpClient = httpClient,
                json = json
            )
        }

        fun buildHttpClient(demo: Boolean = false): HttpClient {
            return HttpClient(OkHttp) {
                engine {
                    config {
                        retryOnConnectionFailure(true)

                        // Pins the given certificate hashes per host
                        if (hashes.isNotEmpty()) {
                            // While pinning is on, connections are limited to HTTP/1.1. A host may
                            // appear in several pairs, and each pair adds another accepted pin for
                            // it.
                            protocols(listOf(Protocol.HTTP_1_1))
                            certificatePinner(CertificatePinner.Builder().apply {
                                for ((host, hash) in hashes) {
                                    add(host, hash)
                                }
                            }.build())
                        }
                    }
                }

                defaultRequest {
                    // A locale of language 'en' and country 'US' yields 'en-US', a locale with
                    // only a language yields 'en', and an empty language sends no Accept-Language
                    // header.
                    if (deviceInfo.locale.language != "") {
                        if (deviceInfo.locale.country != "") {
                            header("Accept-Language", "${deviceInfo.locale.language}-${deviceInfo.locale.country}")
                        } else {
                            header("Accept-Language", deviceInfo.locale.language)
                        }
                    }
                }

                // Non-2xx responses are returned instead of thrown, so actions such as LoginAction
                // inspect the status themselves.
                expectSuccess = false

                install(UserAgent) {
                    // With system key 'android', version '11', model 'X1', app name 'app', version
                    // '1.2', build '7' and library '0.9', this reads 'android/11 (X1) app/1.2+7
                    // weed/0.9'. The suffix ' (demo)' is appended only when demo is true.
                    agent = "${deviceInfo.system.key}/${deviceInfo.systemVersion} (${deviceInfo.model}) ${clientInfo.name}/${clientInfo.version}+${clientInfo.build} weed/${clientInfo.libraryVersion}${if (demo) " (demo)" else ""}"
                }
            }
        }

        /**
         * The cast holds because build always constructs an ApiClient. The HTTP client it wraps is
         * built with demo false, so the user agent carries no demo suffix.
         */
        fun buildWithStorage(storage: LockedItemStorage): Client {
            return DemoApiClient(build() as ApiClient, storage)
        }
    }
}
