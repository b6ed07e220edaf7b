/*
 * Wraps the account and mower REST calls behind one coroutine API, and caches the command
 * connection and the shared state flows in lock-guarded holders. Most calls switch to
 * Dispatchers.Default and run one request from api. Calls that change the user or a mower then
 * refresh the cached flow, so observers see the server's new state. A normal lifecycle runs
 * start() once, which loads the catalogs, restores the stored token and hooks token persistence.
 * Each pause() must be followed by resume(), because pause() holds the commandCache lock until
 * then. close(), reset() and resetCache() end the scope for good.
 */
package app.mower

import app.api.Client as ApiClient2
import app.api.ApiException
import api.auth.Token
import api.auth.ValidationApiError
import api.mowers.Mower.PushNotificationsLevel
import api.mowers.AutoScheduleSettings
import api.mowers.MowerPreview
import app.cache.ApiStateFlow
import app.cache.StoredFlow
import app.command.Client
import app.command.CommandClient
import app.command.CommandException
import app.command.ConnectionType
import app.command.payloads.StandaloneResponse
import app.command.payloads.StatusResponse
import app.demo.DemoState
import app.flow.LockedValue
import app.flow.map
import app.flow.json as defaultJson
import app.mower.Location2 as Location
import app.mower.exceptions.Pairing
import app.storage2.InMemoryStorage
import app.storage2.LockedItemStorage
import app.storage2.MowerCloudApi
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.joda.time.Duration
import org.joda.time.Instant

/**
 * Entry point that ties the API client, the command client and the cached flows together.
 * Instances come only from Builder.build() or Builder.createDemo().
 */
class MowerClient private constructor(
    private val clientConfig: ClientConfig,
    private val networkSettings: SystemConfig,
    private val appInfo: AppInfo,
    private val deviceInfo: DeviceInfo,
    private val storage: LockedItemStorage,
    internal val cacheStorage: LockedItemStorage,
    private val json: Json,
    internal val api: ApiClient2,
) {
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings. close() cancels this
     * scope and nothing recreates it, so after close(), reset() or resetCache() the fetchCommand() call
     * throws CommandException.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Only createDemo sets this, and the class never sets it back to false. While it is true,
     * pause() returns right after locking, and resume() neither drops nor rebuilds the cached
     * client.
     */
    private var paused = false
    /**
     * Set to true by loadToken(), onLogin() and createDemo(). Set to false by reset() and by a
     * ValidationApiError in verifyToken(). resume() returns right after unlocking while this is
     * false, so no command connection is opened for a logged-out session.
     */
    var isLoggedIn = false
        private set
    /**
     * Snapshot of the command client's media map, written by pause() and read at most once by
     * fetchCommand() when it builds a new CommandClient.
     */
    private var mediaCache: Pair<Instant, Map<Int, ConnectionType>>? = null

    /**
     * These are vars because close() swaps in fresh, empty LockedValues so the next fetch rebuilds
     * them. statusCache and settingsCache are vals and are not reset there.
     */
    private var commandCache = LockedValue<Client?>(null)
    /**
     * Like the three holders below it, this starts empty and is swapped for a new empty holder by
     * close(). The matching fetch call then builds the flow again.
     */
    internal var countryCache = LockedValue<ApiStateFlow<List<Country>>?>(null)
    internal var productCache = LockedValue<ApiStateFlow<List<Product>>?>(null)
    internal var userCache = LockedValue<ApiStateFlow<User>?>(null)
    internal var mowerCache = LockedValue<ApiStateFlow<List<Mower>>?>(null)
    /**
     * Keyed by mower id. unpairMower() removes the entry for that mower, and resume() restarts
     * collection on every entry.
     */
    internal val statusCache = LockedValue(mutableMapOf<Int, StatusFlow<StatusResponse>>())
    internal val settingsCache = LockedValue(mutableMapOf<Int, StatusFlow<StandaloneResponse>>())

    /**
     * The request is built from the wrapped mower.value, and the call returns whatever run()
     * yields.
     */
    suspend fun fetchLastFirmware(mower: Mower) = withContext(Dispatchers.Default) {
        api.lastFirmware()
            .mower(mower.value)
            .run()
    }

    /**
     * The key is built from the given name. For example, "A1" reads "config.mowers.A1.settings". A
     * missing entry yields a fresh default MowerLocalSettings, and that default is not written
     * back.
     */
    suspend fun fetchLocalSettings(name: String) = withContext(Dispatchers.Default) {
        storage.get(
            MOWER_SETTINGS_PATH.format(name),
            MowerLocalSettings.Companion.serializer(),
        ) ?: MowerLocalSettings()
    }

    /**
     * Uses the same key format as fetchLocalSettings(), so saving under a name overwrites what a
     * later fetch with that name returns.
     */
    suspend fun saveLocalSettings(name: String, settings: MowerLocalSettings) =
        withContext(Dispatchers.Default) {
            storage.set(MOWER_SETTINGS_PATH.format(name), settings, MowerLocalSettings.Companion.serializer())
        }

    /**
     * When run() yields null, the safe call skips setSerialNumber and null is returned. Otherwise
     * the preview is stamped with the serial number that was asked for.
     */
    internal suspend fun previewMower(serialNumber: String): MowerPreview? {
        return api.mowerPreview().withSerialNumber(serialNumber).run()?.apply {
            setSerialNumber(serialNumber)
        }
    }

    /**
     * The loader receives the withContext coroutine scope, so work it starts there belongs to this
     * call.
     */
    suspend fun fetchMowers(): StoredFlow<List<Mower>> = withContext(Dispatchers.Default) {
        MowersAllLoader(this@MowerClient).invoke(this)
    }

    suspend fun listMowers(): StoredFlow<List<Mower>> {
        // The ListStateFlow keeps the full source flow next to a view mapped through
        // ActiveItemFilter.
        return fetchMowers().let { flow -> ListStateFlow(flow, flow.map(ActiveItemFilter)) }
    }

    suspend fun fetchMower(name: String): StoredFlow<Mower> {
        // The name argument is compared with serialNumber in collect, not with any display name.
        return fetchMowers().let { flow ->
            ProductStateFlow(flow, object : StateFlow<Mower> by flow.map(FindMowerByName(name)) {
                // Reading value throws once the mower has left the list (unpaired); collectors
                // just get nothing from such a list.
                @InternalCoroutinesApi
                override suspend fun collect(collector: FlowCollector<Mower>) =
                    flow.mapNotNull { mowers -> mowers.firstOrNull { it.serialNumber == name } }.collect(collector)
            })
        }
    }

    suspend fun findProduct(id: Int): Product {
        // Fetches the whole product list on every call. first() throws NoSuchElementException when
        // no product has the id.
        return fetchProducts().first { product -> product.value.id == id }
    }

    suspend fun fetchProducts(): List<Product> = withContext(Dispatchers.Default) {
        ProductsLoader(this@MowerClient).invoke(this)
    }

    suspend fun fetchCountries(): List<Country> = withContext(Dispatchers.Default) {
        CountriesLoader(this@MowerClient).invoke(this)
    }

    suspend fun loadUser(): StoredFlow<User> = withContext(Dispatchers.Default) {
        // UserCacheLoader is invoked without the coroutine scope, unlike the mower and catalog
        // loaders.
        UserCacheLoader(this@MowerClient).invoke()
    }

    /**
     * The whole check-and-build runs under the commandCache lock, so concurrent callers share one
     * client and no two are built. A cached client is returned unchanged. The closed-scope check
     * applies only when a new client would be built.
     */
    suspend fun fetchCommand(): Client {
        val cache = commandCache
        return cache.withLock {
            var client = cache.value
            if (client == null) {
                if (!scope.isActive) {
                    throw CommandException("Attempting connection with closed library")
                }

                // CommandCoroutine receives this client, so the new command client is configured
                // from this instance.
                client = Client.Builder()
                    .setJson(json)
                    .setMqttConfig(CommandCoroutine(this@MowerClient))
                    .setConfig(networkSettings)
                    .setInfo(deviceInfo)
                    .build()
                // The snapshot is applied only when its instant is less than 30 000 ms before now.
                // It is cleared only when the new client is a CommandClient, applied or not.
                val oldClient = mediaCache
                if (client is CommandClient && oldClient != null) {
                    // For example, if pause() stored the snapshot at 10:00:00, a rebuild at
                    // 10:00:20 applies it and a rebuild at 10:00:45 drops it.
                    if (oldClient.first.isAfter(Instant.now().minus(Duration.millis(30_000)))) {
                        client.setMedia(oldClient.second)
                    }
                    mediaCache = null
                }
            }
            // Also runs when a cached client was found, and then it just stores the same instance
            // again.
            cache.value = client
            client
        }
    }

    /**
     * Each consent is sent only when it is non-null, so fields left null keep their server value.
     * For example, Consents with only marketing = true sends a request that sets marketing alone.
     */
    suspend fun updateConsents(consents: Consents) {
        withContext(Dispatchers.Default) {
            api.updateUser()
                .also { api ->
                    consents.termsOfUse?.let(api::setTermsOfUseAgreed)

                    consents.advertising?.let(api::setAdvertisingConsent)

                    consents.marketing?.let(api::setMarketingConsent)

                    consents.profiling?.let(api::setProfilingConsent)
                }
                .run()
            // Runs only after run() returns, so a failed request leaves the cached user untouched.
            loadUser().refresh()
        }
    }

    suspend fun fetchMowerState(mower: Mower): StatusFlow<StatusResponse> =
        withContext(Dispatchers.Default) {
            loadMowerStatus(mower)
        }

    suspend fun pushMowerState(statusResponse: StatusResponse) {
        // Not switched to Dispatchers.Default; it runs on the caller's dispatcher. The medium
        // comes from the response's own config.
        api.uploadStatus()
            .setMedium(statusResponse.config)
            .setStatus(statusResponse)
            .run()
    }

    suspend fun fetchMowerInfo(mower: Mower): StatusFlow<StandaloneResponse> =
        withContext(Dispatchers.Default) {
            loadMowerStandalone(mower)
        }

    /**
     * A failure to start status collection is swallowed so that the ping is still sent.
     * fetchCommand() can still throw CommandException after close().
     */
    suspend fun ping(mower: Mower): MowerStatus = withContext(Dispatchers.Default) {
        try {
            fetchMowerState(mower).ensureCollecting()
        } catch (t: CommandException) {
            // Ignore
        } catch (t: UnsupportedOperationException) {
            // Ignore
        }
        // The ping reply is wrapped in a MowerStatus that carries this client and the mower, the
        // same way checkCommandStatus does it, but no filter is applied.
        val response = fetchCommand().ping(mower)
        MowerStatus(response, false).apply {
            onChange(this@MowerClient)
            setMower(mower)
        }
    }

    suspend fun startMower(mower: Mower): MowerStatus {
        return withContext(Dispatchers.Default) {
            // Needs a status already present in the mower's flow; a null value throws
            // WrapperException.
            val prevStatus = mower.fetchStatus().value ?: throw WrapperException(null, null)
            // Start is refused when the mower is not paused and its charge is below 30. For
            // example, mowing at 25 throws StatusException. Paused at 25 continues, and any state
            // at 30 continues.
            if (prevStatus.state != MowerStatus.MowerState.PAUSE
                && prevStatus.device.battery.charge < 30
            ) {
                throw StatusException(prevStatus, null, null)
            }
            val response = fetchCommand().start(mower)
            // The reply must satisfy isMowingOrPaused, or checkCommandStatus throws
            // MowerException.
            mower.checkCommandStatus(
                response,
                MowerStatus::isMowingOrPaused,
            )
        }
    }

    suspend fun unpairMower(mower: Mower) = withContext(Dispatchers.Default) {
        // The server unpair runs first. If it throws, no local state is touched.
        api.unpairMower().setMower(mower.value).run()
        // The command client may be built here just to disconnect, because fetchCommand() creates
        // one when none is cached.
        val client = fetchCommand()
        client.disconnect(mower.id)
        // Dropping both flows means a later fetchMowerState or fetchMowerInfo for this id builds
        // fresh ones.
        statusCache.withLock { statusCache.value.remove(mower.id) }
        settingsCache.withLock { settingsCache.value.remove(mower.id) }
        // The settings key is built from the serial number here, while fetchLocalSettings builds
        // it from whatever name it is given.
        storage.remove(MOWER_SETTINGS_PATH.format(mower.serialNumber))
        // Only the read happens under the lock, so refresh() runs without holding mowerCache. When
        // no mower flow was loaded yet, nothing is refreshed.
        mowerCache.withLock { mowerCache.value }?.refresh()
    }

    suspend fun updateMowerValues(
        mower: Mower,
        name: String? = null,
        location: Location? = null,
        lawnSize: Double? = null,
        lawnPerimeter: Double? = null,
        firmwareAutoUpgrade: Boolean? = null,
        autoSchedule: Boolean? = null,
        autoScheduleSettings: AutoScheduleSettings? = null,
        pushNotifications: Boolean? = null,
        pushNotificationsLevel: PushNotificationsLevel? = null,
    ) = withContext(Dispatchers.Default) {
        // Each optional argument is applied only when non-null, so omitted fields are left out of
        // the request.
        api.updateMower()
            .setMower(mower.value)
            .also { request ->
                name?.let(request::setName)

                // Latitude and longitude are always set together from one Location.
                location?.also { loc ->
                    request.setLatitude(loc.latitude)
                        .setLongitude(loc.longitude)
                }

                lawnSize?.let(request::setLawnSize)
                lawnPerimeter?.let(request::setLawnPerimeter)
                firmwareAutoUpgrade?.let(request::setFirmwareAutoUpgrade)

                autoSchedule?.let(request::setAutoSchedule)
                autoScheduleSettings?.let(request::setAutoScheduleSettings)

                pushNotifications?.let(request::setPushNotifications)
                pushNotificationsLevel?.let(request::setPushNotificationsLevel)
            }
            .run()
        // Refreshes the cached mower list after the update so observers get the server's values.
        // This is skipped when the list was never loaded.
        mowerCache.withLock { mowerCache.value }?.refresh()
    }

    /**
     * The mower's reported job must equal the schedule that was sent. When it differs,
     * MowerException is thrown after the command has already been sent.
     */
    suspend fun setSchedule(mower: Mower, schedule: MowerScheduler): MowerStatus {
        return withContext(Dispatchers.Default) {
            val response = fetchCommand().scheduler(mower)
                .setScheduler(schedule.toConfig())
                .send()

            mower.checkCommandStatus(
                response,
            ) { status -> status.info.toJob() == schedule }
        }
    }

    /**
     * The reply's rainDelayMinutes must equal the days value exactly as passed, or MowerException
     * is thrown.
     */
    suspend fun setRainDelay(mower: Mower, days: Int): MowerStatus {
        return withContext(Dispatchers.Default) {
            // The capability is checked before fetchCommand() opens any connection.
            if (!mower.supportsCapability(FeatureRule.RAIN_DELAY)) {
                throw UnsupportedOperationException("Rain Delay not available")
            }
            val response = fetchCommand().rainDelay(mower)
                .setDelay(days)
                .send()

            mower.checkCommandStatus(
                response,
            ) { status -> status.info.rainDelayMinutes == days }
        }
    }

    /**
     * Succeeds only when the reply's status passes isAvailable.
     */
    suspend fun returnHome(mower: Mower): MowerStatus {
        return withContext(Dispatchers.Default) {
            val response = fetchCommand().home(mower)

            mower.checkCommandStatus(
                response,
                MowerStatus::isAvailable,
            )
        }
    }

    /**
     * Uses the same isMowingOrPaused check as startMower().
     */
    suspend fun stopMower(mower: Mower): MowerStatus {
        return withContext(Dispatchers.Default) {
            val response = fetchCommand().stop(mower)
            mower.checkCommandStatus(
                response,
                MowerStatus::isMowingOrPaused,
            )
        }
    }

    /**
     * Runs on the caller's dispatcher. A null location is passed straight to setLocation.
     */
    suspend fun registerMower(
        serialNumber: String,
        macAddress: String,
        location: Location?,
    ) {
        api.registerMower()
            .setSerialNumber(serialNumber)
            .setMacAddress(macAddress)
            .setLocation(location)
            .run()
    }

    /**
     * Same as registerMower, but through the Bluetooth registration request.
     */
    suspend fun registerBluetoothMower(
        serialNumber: String,
        macAddress: String,
        location: Location?,
    ) {
        api.registerBluetoothMower()
            .setSerialNumber(serialNumber)
            .setMacAddress(macAddress)
            .setLocation(location)
            .run()
    }

    /**
     * Identifies the mower by its ICCID instead of a MAC address.
     */
    suspend fun registerCellularMower(
        serialNumber: String,
        iccid: String,
        location: Location?,
    ) {
        api.registerCellularMower()
            .setSerialNumber(serialNumber)
            .setIccid(iccid)
            .setLocation(location)
            .run()
    }

    /**
     * force is passed through as the request's force flag. No cached flow is refreshed afterwards.
     */
    suspend fun updateFirmware(mower: Mower, firmware: Firmware, force: Boolean) {
        withContext(Dispatchers.Default) {
            api.updateFirmware()
                .setMower(mower.value)
                .setFirmware(firmware)
                .setForceUpdate(force)
                .run()
        }
    }

    /**
     * The Pairing gets this client, the shared Json and a config built from the network settings
     * plus the device time zone.
     */
    suspend fun pairMower(serialNumber: String): Pairing {
        val pairing = Pairing.Builder()
            .setWeed(this)
            .setJson(json)
            .setConfig(
                Pairing.Config(
                    networkSettings.smartConfigConfigurator,
                    networkSettings.smartLinkConfigurator,
                    networkSettings.udpBroadcastConfigurator,
                    networkSettings.bluetooth,
                    deviceInfo.timeZone,
                ),
            )
            .setSerialNumber(serialNumber)
            .build()
        // After building, the command client is disconnected from the pairing's registration id
        // before the Pairing is returned. A client is created first if none is cached.
        val client = fetchCommand()
        client.disconnect(pairing.capabilities.registrationId)
        return pairing
    }

    /**
     * The device is identified by system and uuid, the same pair that registerPushNotifications()
     * sends.
     */
    suspend fun cancelPushNotifications() {
        withContext(Dispatchers.Default) {
            api.cancelPushNotifications()
                .setSystem(deviceInfo.system)
                .setUuid(deviceInfo.uuid())
                .run()
        }
    }

    suspend fun registerPushNotifications(token: String) {
        withContext(Dispatchers.Default) {
            api.registerPushNotifications()
                .setSystem(deviceInfo.system)
                .setUuid(deviceInfo.uuid())
                .setToken(token)
                .run()
        }
    }

    /**
     * Turns a push payload into a status update. The "mqtt" and "timestamp" keys are required, and
     * a missing one throws IllegalArgumentException. A timestamp that is not a whole number makes
     * toLong() throw NumberFormatException.
     */
    suspend fun notification(
        data: Map<String, String>,
    ): Notification? {
        val mqtt = data["mqtt"] ?: throw IllegalArgumentException("Missing mqtt key")
        val timestamp = data["timestamp"] ?: throw IllegalArgumentException("Missing timestamp key")
        val status = json.decodeFromString(
            StatusResponse.Companion.serializer(),
            mqtt,
        ).apply {
            // The message time comes from the payload's epoch-millisecond timestamp, not from the
            // decoded status.
            setTime(Instant.ofEpochMilli(timestamp.toLong()))
        }
        // A status without a serial number cannot be matched to a mower and raises AppException.
        val mower = fetchMower(status.config3.serialNumber ?: throw AppException(null, null)).value
        // The mower lookup happens before the age check, so even a stale message needs its mower
        // in the current list.
        val changeStatus = MowerStatus(
            status,
            false,
        ).apply {
            onChange(this@MowerClient)
            setMower(mower)
        }
        // Messages older than ten minutes are dropped
        if (changeStatus.time.isBefore(Instant.now().minus(600_000L))) {
            return null
        }
        // Pushes the decoded status into the mower's status flow, so observers update even when no
        // visible notification is returned.
        fetchMowerState(mower).emit(StatusPayload(changeStatus.status, false))
        val title = data["title"]
        val body = data["body"]
        // A Notification is returned only when both title and body exist. Otherwise the status has
        // still been emitted, but the result is null.
        return if (title != null && body != null) {
            Notification(
                title,
                body,
                changeStatus,
            ).apply {
                onChange(this@MowerClient)
            }
        } else {
            null
        }
    }

    /**
     * When not paused, the cached client is dropped so the fetchCommand() below builds a fresh one.
     * Demo instances start with paused = true, so resume() keeps the injected demo client.
     */
    suspend fun resume() {
        if (!paused) {
            commandCache.value = null
        }
        // Releases the lock taken in pause(). This must happen before fetchCommand() below, which locks
        // commandCache itself.
        commandCache.unlock()
        if (!isLoggedIn) {
            return
        }
        if (!paused) {
            fetchCommand()
        }
        // Each flow's errors are caught per entry, so one mower that cannot collect does not stop
        // the rest.
        statusCache.withLock {
            statusCache.value.forEach { (_, value) ->
                try {
                    value.ensureCollecting()
                } catch (t: CommandException) {
                    // Ignore
                } catch (t: UnsupportedOperationException) {
                    // Ignore
                }
            }
        }
        settingsCache.withLock {
            settingsCache.value.forEach { (_, value) ->
                try {
                    value.ensureCollecting()
                } catch (t: CommandException) {
                    // Ignore
                } catch (t: UnsupportedOperationException) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Closes the current command client but leaves it in commandCache. resume() is what clears it,
     * unless paused is true.
     */
    suspend fun pause() {
        // Stays locked until resume() unlocks it
        commandCache.lock()
        if (paused) {
            return
        }
        val prevClient = commandCache.value
        if (prevClient is CommandClient) {
            // Kept so fetchCommand() can hand the media map to the next CommandClient after resume().
            mediaCache = Instant.now() to prevClient.getMedia()
        }
        // Runs after the media snapshot is taken, so the map is read from a client that is still
        // open.
        prevClient?.close()
    }

    suspend fun changePassword(oldPassword: String, newPassword: String) {
        withContext(Dispatchers.Default) {
            // The current password goes with the new one. The user flow is refreshed only after
            // the server accepts the change.
            api.updateUser()
                .setCurrentPassword(oldPassword)
                .setPassword(newPassword)
                .run()
            loadUser().refresh()
        }
    }

    suspend fun updateName(name: String?, surname: String?) {
        withContext(Dispatchers.Default) {
            api.updateUser()
                .also { api ->
                    if (name != null) {
                        api.setName(name)
                    }
                    if (surname != null) {
                        api.setSurname(surname)
                    }
                }
                .run()
            loadUser().refresh()
        }
    }

    suspend fun updateEmail(email: String) {
        withContext(Dispatchers.Default) {
            // The cached user is refreshed only when the email update request succeeds.
            api.updateUser()
                .setEmail(email)
                .run()
            loadUser().refresh()
        }
    }

    /**
     * The token is cleared and the session marked logged out before the caches close, and main
     * storage is wiped last. Wiping main storage also removes "config.token" and every stored
     * local mower setting.
     */
    suspend fun reset() {
        api.clearToken()
        isLoggedIn = false
        resetCache()
        storage.clear()
    }

    /**
     * close() runs first, so no live flow writes into the cache storage after it is cleared.
     */
    suspend fun resetCache() {
        close()
        cacheStorage.clear()
    }

    suspend fun start() {
        // Both catalogs load concurrently. If either fails, coroutineScope cancels the other and
        // the failure propagates before verifyToken runs.
        coroutineScope {
            awaitAll(
                async { fetchCountries() },
                async { fetchProducts() },
            )
        }
        verifyToken()
        // The token listener is registered only after verifyToken() has loaded any stored token.
        setupTokenStorage()
    }

    suspend fun close() {
        // Cancelled first so that no fetchCommand() can build a client while the caches are
        // swapped below.
        scope.cancel()
        // Reads the client under the lock and closes it outside the lock.
        commandCache.withLock { commandCache.value }?.close()
        commandCache = LockedValue(null)
        countryCache = LockedValue(null)
        productCache = LockedValue(null)
        userCache = LockedValue(null)
        mowerCache = LockedValue(null)
    }

    suspend fun sendResetEmail(email: String) {
        withContext(Dispatchers.Default) {
            api.resetEmail()
                .setEmail(email)
                .sendResetEmail()
        }
    }

    /**
     * A logged-out client gets ValidationApiError before any request is sent.
     */
    suspend fun updateInformation() {
        withContext(Dispatchers.Default) {
            if (!api.isLoggedIn) {
                throw ValidationApiError()
            }
            // The device and app info are sent as JSON strings encoded with the shared Json, along
            // with only the language part of the device locale.
            api.updateInfo()
                .setSystem(deviceInfo.system)
                .setUuid(deviceInfo.uuid())
                .setDeviceInfo(json.encodeToString(DeviceInfo.serializer(), deviceInfo))
                .setAppInfo(json.encodeToString(AppInfo.serializer(), appInfo))
                .setLocale(deviceInfo.locale.language)
                .run()
        }
    }

    /**
     * A missing token makes loadToken() throw ValidationApiError, which the outer catch turns into
     * a logged-out state with the stored token removed.
     */
    suspend fun verifyToken() {
        try {
            loadToken()
            // Remote verification is tried only for a user whose cached record is active.
            if (loadUser().value.value.isActive) {
                try {
                    // Verification gets at most 5 000 ms. A timeout yields null, and an
                    // ApiException or IOException is swallowed, so in each case the session stays
                    // logged in with its stored token.
                    withTimeoutOrNull(5_000) {
                        VerifyTokenCoroutine(this@MowerClient).invoke(this)
                    }
                } catch (e: ApiException) {
                    // Ignore
                } catch (e: IOException) {
                    // Ignore
                }
            }
        } catch (e: ValidationApiError) {
            isLoggedIn = false
            storage.remove("config.token")
        }
    }

    /**
     * isLoggedIn is set only after a token was found, and before the api client receives it.
     */
    suspend fun loadToken() {
        val token = storage.get(
            "config.token",
            Token.Companion.serializer(),
        ) ?: throw ValidationApiError()
        isLoggedIn = true
        api.withToken(token)
    }

    fun setupTokenStorage() {
        // Keeps "config.token" in step with the api client: a null token deletes the entry, any
        // other token overwrites it.
        api.onTokenChanged {
            if (it == null) {
                storage.remove("config.token")
            } else {
                storage.set("config.token", it, Token.Companion.serializer())
            }
        }
    }

    suspend fun registerAccount(
        name: String,
        surname: String,
        email: String,
        countryId: Int,
        password: String,
        locale: String,
    ) {
        withContext(Dispatchers.Default) {
            // Any existing session token is dropped before registering, so the request is not sent
            // as the current user.
            if (api.isLoggedIn) {
                api.clearToken()
            }
            api.registerAction()
                .setName(name)
                .setSurname(surname)
                .setEmail(email)
                .setCountryId(countryId)
                .setPassword(password)
                .setLocale(locale)
                .register()
            // Logs in with the same email and password right after registration, and login()
            // stores the new token through onLogin().
            login(email, password)
        }
    }

    suspend fun login(username: String, password: String) {
        withContext(Dispatchers.Default) {
            // An existing token is cleared first, so the login request never carries the previous
            // session.
            if (api.isLoggedIn) {
                api.clearToken()
            }
            val token = api.loginAction()
                .username(username)
                .password(password)
                .login()
            onLogin(token)
        }
    }

    /**
     * The token goes to the api client before loadUser(), so the user request is authorised.
     * Reading value discards the result.
     */
    suspend fun onLogin(token: Token) {
        api.withToken(token)
        isLoggedIn = true
        loadUser().value
    }

    suspend fun logout() {
        withContext(Dispatchers.Default) {
            // Does nothing when there is no session, so the stored data is left in place.
            if (!api.isLoggedIn) {
                return@withContext
            }
            try {
                // A ValidationApiError from the server still lets reset() clear local state. Any
                // other exception propagates and skips reset().
                api.logout()
            } catch (e: ValidationApiError) {
                // Don't forward
            }
            reset()
        }
    }

    /**
     * Wraps a command reply in a MowerStatus that carries this client and the mower. It throws
     * MowerException when the caller's filter rejects the status, so each command's success rule
     * lives in the filter it passes.
     */
    private fun Mower.checkCommandStatus(
        status: StatusResponse,
        filter: (MowerStatus) -> Boolean,
    ): MowerStatus {
        return MowerStatus(
            status,
            false,
        ).apply {
            onChange(this@MowerClient)
            setMower(this@checkCommandStatus)
            if (!filter(this)) {
                throw MowerException(this, null, null)
            }
        }
    }

    companion object {
        /**
         * For example, name "SN42" gives "config.mowers.SN42.settings".
         */
        private const val MOWER_SETTINGS_PATH = "config.mowers.%s.settings"
    }

    /**
     * Given to withServerConfig(), which passes the endpoint and the certificate pinning hash
     * pairs to the api builder.
     */
    data class ServerConfig(
        val endpoint: String,
        val certificatePinnerHashes: List<Pair<String, String>>,
    )

    data class ClientConfig(val id: Int, val secret: String, val scope: String)

    /**
     * build() and createDemo() both require clientConfig, appInfo and deviceInfo, and throw
     * IllegalStateException when one is missing. Both storages fall back to in-memory storage.
     */
    class Builder {
        private var clientConfig: ClientConfig? = null
        private var networkSettings: SystemConfig = SystemConfig()
        private var appInfo: AppInfo? = null
        private var deviceInfo: DeviceInfo? = null
        private var storage: LockedItemStorage? = null
        private var cacheStorage: LockedItemStorage? = null
        private var apiClient: ApiClient2? = null

        private val json: Json = defaultJson
        /**
         * One api builder is shared by every configuration call. withServerConfig() changes it in
         * place, and build() or createDemo() complete it.
         */
        private var api = ApiClient2.Builder()
            .json(json)

        fun withApiClient(client: ApiClient2): Builder {
            this.apiClient = client
            return this
        }

        fun withClientConfig(config: ClientConfig): Builder {
            this.clientConfig = config
            return this
        }

        fun withAppInfo(info: AppInfo): Builder {
            this.appInfo = info
            return this
        }

        /**
         * The given storage is wrapped in a LockedItemStorage, so every access goes through its
         * lock.
         */
        fun withStorage(storage: MowerCloudApi): Builder {
            this.storage = LockedItemStorage(storage)
            return this
        }

        fun withCacheStorage(storage: MowerCloudApi): Builder {
            this.cacheStorage = LockedItemStorage(storage)
            return this
        }

        fun withServerConfig(config: ServerConfig): Builder {
            // Has no effect on the client built when withApiClient() was used, because build()
            // prefers that client.
            api.endpoint(config.endpoint)
                .hashes(config.certificatePinnerHashes)
            return this
        }

        fun withNetworkSettings(config: SystemConfig): Builder {
            this.networkSettings = config
            return this
        }

        fun withDeviceInfo(info: DeviceInfo): Builder {
            this.deviceInfo = info
            return this
        }

        /**
         * A client from withApiClient() is used as is. Only without one is the shared api builder
         * given the config, app info and device info and then built.
         */
        fun build(): MowerClient {
            return MowerClient(
                clientConfig = clientConfig
                    ?: throw IllegalStateException("Missing ClientConfig"),
                networkSettings = networkSettings,
                appInfo = appInfo
                    ?: throw IllegalStateException("Missing AppInfo"),
                deviceInfo = deviceInfo
                    ?: throw IllegalStateException("Missing DeviceInfo"),
                storage = storage ?: LockedItemStorage(InMemoryStorage()),
                cacheStorage = cacheStorage ?: LockedItemStorage(InMemoryStorage()),
                json = json,
                api = apiClient
                    ?: api
                        .config(
                            clientConfig
                                ?: throw IllegalStateException("Missing ClientConfig"),
                        )
                        .clientInfo(
                            appInfo
                                ?: throw IllegalStateException("Missing AppInfo"),
                        )
                        .deviceInfo(
                            deviceInfo
                                ?: throw IllegalStateException("Missing DeviceInfo"),
                        )
                        .build(),
            )
        }

        /**
         * Builds a client backed by local demo data. The demo state is seeded only on the first
         * run for a given storage, and later runs reuse the cached user.
         */
        suspend fun createDemo(
            block: (List<Product>, List<Country>) -> DemoState,
        ): MowerClient {
            return withContext(Dispatchers.Default) {
                if (clientConfig == null) {
                    throw IllegalStateException("Missing ClientConfig")
                }
                if (appInfo == null) {
                    throw IllegalStateException("Missing AppInfo")
                }
                if (deviceInfo == null) {
                    throw IllegalStateException("Missing DeviceInfo")
                }

                storage = storage ?: LockedItemStorage(InMemoryStorage())
                cacheStorage = cacheStorage ?: LockedItemStorage(InMemoryStorage())
                // The demo api client is built on the cache storage and saved as apiClient, so the
                // build() call below uses it and not a network client.
                withApiClient(
                    api
                        .config(clientConfig!!)
                        .clientInfo(appInfo!!)
                        .deviceInfo(deviceInfo!!)
                        .buildWithStorage(cacheStorage!!),
                )
                val mainStorage = storage!!
                // Holds the main storage lock and then the cache storage lock, in that order,
                // while the demo data is checked or seeded.
                val user = mainStorage.withLock { storageItems ->
                    cacheStorage!!.withLock { cacheItems ->
                        if (storageItems["config.demo.init", Boolean.serializer()] != null) {
                            // When the demo flag is set but no cached user is found, checkNotNull
                            // throws IllegalStateException.
                            checkNotNull(cacheItems["cache.user", User.Companion])
                        } else {
                            val products = apiClient!!.products().map {
                                Product(it, false)
                            }
                            val countries = apiClient!!.countries()

                            // The caller's block turns the fetched products and countries into the
                            // demo session, mower and status.
                            val demoState = block(products, countries)
                            val demoUser = demoState.session
                            storageItems.set("config.token", demoState.auth, Token.Companion.serializer())
                            cacheItems.set("cache.user", demoUser, User.Companion)
                            // "cache.mowers" holds a list of per-mower keys. For serial "X" it
                            // stores ["cache.mowers.X"], and the mower itself goes under that key.
                            cacheItems.set(
                                "cache.mowers",
                                listOf("cache.mowers.%s".format(demoState.mower.serialNumber)),
                                ListSerializer(String.serializer()),
                            )
                            cacheItems.set(
                                "cache.mowers.%s".format(demoState.mower.serialNumber),
                                demoState.mower,
                                Mower.serializer(),
                            )
                            cacheItems.set(
                                "cache.mowers.%s.status".format(demoState.mower.serialNumber),
                                StatusStorage.StandardStorage(
                                    demoState.state.status,
                                    demoState.state.status.time,
                                    demoState.state.status.config,
                                ),
                                StatusStorage.StandardStorage.Companion.serializer(),
                            )
                            // The flag is written last, so a failure earlier in seeding leaves it
                            // unset and the next run seeds again.
                            storageItems.set("config.demo.init", true, Boolean.serializer())
                            demoUser
                        }
                    }
                }
                val client = build()
                // Set directly, without loadToken(), because the demo token was already written to
                // storage above.
                client.paused = true
                client.isLoggedIn = true
                val commandCache = client.commandCache
                // The demo command client is configured with a MowerLookupCoroutine for the demo
                // user and built on the cache storage.
                val commandClient = Client.Builder()
                    .setJson(json)
                    .setMqttConfig(MowerLookupCoroutine(user))
                    .setConfig(networkSettings)
                    .setInfo(deviceInfo!!)
                    .buildWithStorage(cacheStorage!!)
                // Set under the lock so fetchCommand() never sees a half-built instance without it.
                commandCache.withLock {
                    commandCache.value = commandClient
                }
                client
            }
        }
    }
}
