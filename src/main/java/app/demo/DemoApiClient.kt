/*
 * Serves a demo mode of the Client interface from locally cached data. Reads and edits of the user
 * and the mower go to a LockedItemStorage cache. Countries, products and token state are passed
 * through to the wrapped ApiClient. Account and pairing actions throw
 * UnsupportedOperationException, and device, push and firmware actions do nothing. Each update
 * writes a merged copy back under the key that the matching read uses, so a later getUser or mower
 * read sees the change. The cache must already hold the user and mower entries; if a required
 * entry is absent, checkNotNull fails with IllegalStateException.
 */
package app.demo

import app.mower.Mower as CachedMower
import app.mower.User as CachedUser
import app.mower.Country
import app.mower.Firmware
import app.mower.Location2
import app.mower.StatusStorage
import app.api.ApiClient
import app.api.Client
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
import api.mowers.Mower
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
import app.command.payloads.StandaloneResponse
import app.command.payloads.StatusResponse
import app.storage2.LockedItemStorage
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import org.joda.time.Instant

@OptIn(ExperimentalSerializationApi::class)
class DemoApiClient(private val client: ApiClient, private val storage: LockedItemStorage) : Client {
  /**
   * Countries and products come from the wrapped client, not from the cache.
   */
  override suspend fun countries(): List<Country> = client.countries()
  override suspend fun products(): List<Product> = client.products()
  override fun loginAction(): LoginAction =
    throw UnsupportedOperationException("Login not supported in demo mode")

  override fun registerAction(): RegisterAction =
    throw UnsupportedOperationException("Register not supported in demo mode")

  /**
   * Returns this rather than what the wrapped client returns, so chained calls stay on the demo
   * wrapper while the token lives in the wrapped client.
   */
  override suspend fun clearToken(): Client {
    client.clearToken()
    return this
  }

  override suspend fun withToken(token: Token?): Client {
    client.withToken(token)
    return this
  }

  /**
   * Login state is the wrapped client's token state, even though login and register are refused
   * here.
   */
  override val isLoggedIn: Boolean get() = client.isLoggedIn

  override fun onTokenChanged(listener: suspend (newToken: Token?) -> Unit): Client {
    client.onTokenChanged(listener)
    return this
  }

  /**
   * Fails with IllegalStateException when no "cache.user" entry is stored.
   */
  override suspend fun getUser(): User = checkNotNull(storage.get("cache.user", CachedUser.Companion)).value

  /**
   * Reads the same entry as getUser; a missing entry or a null certificate both fail the check.
   */
  override suspend fun getCertificate(): Certificate =
    checkNotNull(storage.get("cache.user", CachedUser.Companion)?.certificate)

  override fun updateUser(): UpdateUserAction = UserUpdater()

  // "cache.mowers" holds the cache keys of the stored mowers; the demo serves the first one.
  private suspend fun cachedMower(): Mower? =
    storage.withLock { items ->
      checkNotNull(items.get("cache.mowers", ListSerializer(String.serializer()))).map { checkNotNull(items.get(it, CachedMower.serializer())).value }.firstOrNull()
    }

  /**
   * Yields an empty or one-element list. The mower lookup throws if "cache.mowers" is absent or if
   * any listed key has no entry, because map resolves every key before firstOrNull.
   */
  override fun listMowers(): ListMowersAction =
    object : ListMowersAction(client, client.json) {
      override suspend fun run() = listOfNotNull(cachedMower())
    }

  override fun mowerStatus(): MowerStatusAction =
    object : MowerStatusAction(client, client.json) {
      // The mower must be set on the action before run. For serial "X1" the key is
      // "cache.mowers.X1.status"; a missing entry gives null instead of throwing.
      override suspend fun run(): StatusResponse? =
        storage.get("cache.mowers.${checkNotNull(mower).serialNumber}.status", StatusStorage.StandardStorage.Companion.serializer())?.response
    }

  override fun registerBluetoothMower(): RegisterBluetoothMowerAction =
    throw UnsupportedOperationException("Register with Bluetooth not supported in demo mode")

  override fun registerCellularMower(): RegisterCellularMowerAction =
    throw UnsupportedOperationException("Register with Cellular not supported in demo mode")

  override fun lastFirmware(): LastFirmwareAction =
    object : LastFirmwareAction(client, client.json) {
      override suspend fun run(): Firmware {
        // Builds a synthetic record from the mower's own version, or 3.13 when it has none, so
        // 3.13 yields "3.13.1" and "3.13.1-release".
        val firmwareVersion = checkNotNull(mower).firmwareVersion ?: 3.13
        return Firmware(firmwareVersion, 1, 1, "$firmwareVersion.1", "$firmwareVersion.1-release", "release", Instant.now())
      }
    }

  override fun updateMower(): UpdateMowerAction =
    object : UpdateMowerAction(client, client.json) {
      // The storage.run receiver makes set write to storage. Each field takes the action's value
      // when non-null and otherwise keeps the mower's current value. The write goes to
      // "cache.mowers.<serial>", which the mower lookup reads back only when that key is listed in
      // "cache.mowers".
      override suspend fun run(): Unit = storage.run {
        val mower = checkNotNull(mower)
        val name = name ?: mower.name
        // The location is replaced only when both coordinates are given; a single coordinate keeps
        // the existing setupLocation.
        val location = if (latitude != null && longitude != null)
          Location2(latitude!!, longitude!!)
        else
          mower.setupLocation
        val lawnSize = lawnSize ?: mower.lawnSize
        val lawnPerimeter = lawnPerimeter ?: mower.lawnPerimeter
        val autoSchedule = autoSchedule ?: mower.autoScheduleEnabled
        val pushNotifications = pushNotifications ?: mower.pushNotifications
        val pushNotificationsLevel = pushNotificationsLevel ?: mower.pushNotificationsLevel

        set(
          "cache.mowers.${mower.serialNumber}",
          CachedMower(
            mower.copy(
              mower.id, mower.productId, mower.userId, mower.serialNumber, mower.macAddress,
              name, location, mower.firmwareVersion, mower.firmwareAutoUpgrade,
              pushNotifications, pushNotificationsLevel, mower.timezone, mower.features,
              mower.iotRegistered, mower.mqttRegistered, mower.appSettings, autoSchedule,
              mower.autoScheduleSettings, mower.mqttTopics, mower.sim, mower.pendingRadioLinkValidation,
              lawnSize, lawnPerimeter, mower.bladeWorkTimeReset, mower.bladeWorkTimeResetAt,
              mower.batteryChargeCyclesReset, mower.batteryChargeCyclesResetAt, mower.createdAt, mower.updatedAt
            ),
            false
          ),
          CachedMower.serializer()
        )
      }
    }

  override fun mowerPreview(): MowerPreviewAction =
    throw UnsupportedOperationException("Mower preview not supported in demo mode")

  override fun unpairMower(): UnpairMowerAction =
    throw UnsupportedOperationException("Unpair not supported in demo mode")

  override fun resetEmail(): ResetEmailAction =
    throw UnsupportedOperationException("Reset E-mail not supported in demo mode")

  override fun getStatusStandalone(): GetStatusStandaloneAction =
    object : GetStatusStandaloneAction(client, client.json) {
      // There is never a standalone status in demo mode, so callers always get null.
      override suspend fun run(): StandaloneResponse? = null
    }

  override fun registerMower(): RegisterMowerAction =
    throw UnsupportedOperationException("Register not supported in demo mode")

  override fun registerPushNotifications(): RegisterPushNotificationsAction =
    object : RegisterPushNotificationsAction(client, client.json) {
      // Completes without doing anything, so callers carry on as though the registration
      // succeeded.
      override suspend fun run() {}
    }

  override fun updateFirmware(): UpdateFirmwareAction =
    object : UpdateFirmwareAction(client, client.json) {
      override suspend fun run() {}
    }

  override fun updateInfo(): UpdateInfoAction =
    object : UpdateInfoAction(client, client.json) {
      override suspend fun run() {}
    }

  override fun uploadStatus(): UploadStatusAction =
    object : UploadStatusAction(client, client.json) {
      override suspend fun run() {}
    }

  /**
   * Unlike the token calls, logout is refused rather than delegated.
   */
  override suspend fun logout(): Nothing =
    throw UnsupportedOperationException("Logout not supported in demo mode")

  override fun cancelPushNotifications(): CancelPushNotificationsAction =
    object : CancelPushNotificationsAction(client, client.json) {
      override suspend fun run() {}
    }

  /**
   * Merges the non-null fields set on the action over the cached user and stores the result under
   * "cache.user". The certificate is kept unchanged.
   */
  private inner class UserUpdater : UpdateUserAction(client, client.json) {
    override suspend fun run(): Unit = storage.run {
      // Fails with IllegalStateException when no user is cached, before any field is read.
      val user = checkNotNull(get("cache.user", CachedUser.Companion))
      val origValue = user.value
      val email = getEmail() ?: origValue.email
      val name = getName() ?: origValue.name
      val surname = getSurname() ?: origValue.surname
      val termsOfUseAgreed = getTermsOfUseAgreed() ?: origValue.termsOfUseAgreed
      val marketingConsent = getMarketingConsent() ?: origValue.marketingConsent
      val profilingConsent = getProfilingConsent() ?: origValue.profilingConsent
      val advertisingConsent = getAdvertisingConsent() ?: origValue.advertisingConsent

      val copy = origValue.copy(
        email = email,
        name = name,
        surname = surname,
        termsOfUseAgreed = termsOfUseAgreed,
        marketingConsent = marketingConsent,
        profilingConsent = profilingConsent,
        advertisingConsent = advertisingConsent
      )
      set("cache.user", CachedUser(copy, user.certificate, false), CachedUser.Companion)
    }
  }
}
