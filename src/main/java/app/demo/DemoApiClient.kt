package app.demo

import app.CachedMower
import app.CachedUser
import app.mower.Country
import app.mower.Firmware
import app.mower.Location2
import app.mower.StatusStorage
import app.api.ApiClient
import app.api.ApiClient2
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
import app.api.mowers.Mower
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
import app.api.user.User
import app.command.payloads.StatusResponse
import app.storage2.LockedItemStorage
import kotlinx.serialization.ExperimentalSerializationApi
import org.joda.time.Instant

@OptIn(ExperimentalSerializationApi::class)
class DemoApiClient(private val client: ApiClient, private val storage: LockedItemStorage) : ApiClient2 {
  override suspend fun countries(): List<Country> = client.countries()
  override suspend fun products(): List<Product> = client.products()
  override fun login(): LoginAction =
    throw UnsupportedOperationException("Login not supported in demo mode")

  override fun register(): RegisterAction =
    throw UnsupportedOperationException("Register not supported in demo mode")

  /**
   * Returns this rather than the wrapped client, so chained calls stay in demo mode.
   */
  override suspend fun forgetToken(): ApiClient2 {
    client.forgetToken()
    return this
  }

  override suspend fun withToken(token: Token): ApiClient2 {
    client.withToken(token)
    return this
  }

  override val isLoggedIn: Boolean get() = client.isLoggedIn

  override fun addListener(listener: suspend (newToken: Token?) -> Unit): ApiClient2 {
    client.addListener(listener)
    return this
  }

  /**
   * Throws IllegalStateException when no user has been cached under "cache.user".
   */
  override suspend fun getUser(): User = checkNotNull(storage.get<CachedUser>("cache.user")).value

  override suspend fun getCertificate(): Certificate =
    checkNotNull(storage.get<CachedUser>("cache.user")?.certificate)

  override fun updateUser(): UpdateUserAction = UserUpdater()

  // "cache.mowers" holds the cache keys of the stored mowers; the demo serves the first one.
  private suspend fun cachedMower(): Mower? =
    storage.withLock {
      // The list and its entries are read under one lock, so they match. Every listed key must
      // resolve, even past the first, or this throws. An empty list yields null.
      checkNotNull(get<List<String>>("cache.mowers")).map { checkNotNull(get<CachedMower>(it)).value }.firstOrNull()
    }

  override fun listMowers(): ListMowersAction =
    object : ListMowersAction(client, client.json) {
      // Yields zero or one mower, never more.
      override suspend fun run() = listOfNotNull(cachedMower())
    }

  override fun mowerStatus(): MowerStatusAction =
    object : MowerStatusAction(client, client.json) {
      // mower must be set before run. A missing status entry gives null, not an error.
      override suspend fun run(): StatusResponse? =
        storage.get<StatusStorage.Entry>("cache.mowers.${checkNotNull(mower).serialNumber}.status")?.response
    }

  override fun registerBluetoothMower(): RegisterBluetoothMowerAction =
    throw UnsupportedOperationException("Register with Bluetooth not supported in demo mode")

  override fun registerCellularMower(): RegisterCellularMowerAction =
    throw UnsupportedOperationException("Register with Cellular not supported in demo mode")

  override fun lastFirmware(): LastFirmwareAction =
    object : LastFirmwareAction(client, client.json) {
      override suspend fun run(): Firmware {
        // Falls back to 3.13 when the mower has no version. For 3.13 the strings become "3.13.1"
        // and "3.13.1-release". The timestamp is taken fresh on every call.
        val firmwareVersion = checkNotNull(mower).firmwareVersion ?: 3.13
        return Firmware(firmwareVersion, 1, 1, "$firmwareVersion.1", "$firmwareVersion.1-release", "release", Instant.now())
      }
    }

  override fun updateMower(): UpdateMowerAction =
    object : UpdateMowerAction(client, client.json) {
      // Each null field keeps the mower's current value, so callers send only what changed.
      override suspend fun run() = storage.run {
        val mower = checkNotNull(_mower)
        val name = _name ?: mower.name
        // The location is replaced only when both coordinates are given. A lone latitude or
        // longitude is ignored.
        val location = if (_latitude != null && _longitude != null)
          Location2(_latitude!!, _longitude!!)
        else
          mower.setupLocation
        val lawnSize = _lawnSize ?: mower.lawnSize
        val lawnPerimeter = _lawnPerimeter ?: mower.lawnPerimeter
        val autoSchedule = _autoSchedule ?: mower.autoSchedule
        val pushNotifications = _pushNotifications ?: mower.pushNotifications
        val pushNotificationsLevel = _pushNotificationsLevel ?: mower.pushNotificationsLevel
        val enabled = _enabled ?: mower.enabled
        val mode = _mode ?: mower.mode

        set(
          "cache.mowers.${mower.serialNumber}",
          CachedMower(
            mower.copy(
              name = name,
              setupLocation = location,
              lawnSize = lawnSize,
              lawnPerimeter = lawnPerimeter,
              autoSchedule = autoSchedule,
              pushNotifications = pushNotifications,
              pushNotificationsLevel = pushNotificationsLevel,
              enabled = enabled,
              mode = mode
            ),
            false
          )
        )
      }
    }

  override fun previewMower(): MowerPreviewAction =
    throw UnsupportedOperationException("Mower preview not supported in demo mode")

  override fun unpairMower(): UnpairMowerAction =
    throw UnsupportedOperationException("Unpair not supported in demo mode")

  override fun resetEmail(): ResetEmailAction =
    throw UnsupportedOperationException("Reset E-mail not supported in demo mode")

  override fun getStatusStandalone(): GetStatusStandaloneAction =
    object : GetStatusStandaloneAction(client, client.json) {
      // Always null; the demo never reaches a mower directly.
      override suspend fun run(): Mower? = null
    }

  override fun registerMower(): RegisterMowerAction =
    throw UnsupportedOperationException("Register not supported in demo mode")

  override fun registerPushNotifications(): RegisterPushNotificationsAction =
    object : RegisterPushNotificationsAction(client, client.json) {
      // Succeeds without a network call, so callers proceed as if registered.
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

  override suspend fun logout(): Nothing =
    throw UnsupportedOperationException("Logout not supported in demo mode")

  override fun cancelPushNotifications(): CancelPushNotificationsAction =
    object : CancelPushNotificationsAction(client, client.json) {
      override suspend fun run() {}
    }

  /**
   * Same merge rule as updateMower: a null field keeps the cached value. The certificate is
   * carried over unchanged, so getCertificate still works after an edit.
   */
  private inner class UserUpdater : UpdateUserAction(client, client.json) {
    override suspend fun run() = storage.run {
      val user = checkNotNull(get<CachedUser>("cache.user"))
      val origValue = user.value
      val email = _email ?: origValue.email
      val name = _name ?: origValue.name
      val surname = _surname ?: origValue.surname
      val pushNotifications = _pushNotifications ?: origValue.pushNotifications
      val termsOfUseAgreed = _termsOfUseAgreed ?: origValue.termsOfUseAgreed
      val marketingConsent = _marketingConsent ?: origValue.marketingConsent
      val profilingConsent = _profilingConsent ?: origValue.profilingConsent
      val advertisingConsent = _advertisingConsent ?: origValue.advertisingConsent

      // Only these fields change; every other User field is copied from the cached value.
      val copy = origValue.copy(
        email = email,
        name = name,
        surname = surname,
        pushNotifications = pushNotifications,
        termsOfUseAgreed = termsOfUseAgreed,
        marketingConsent = marketingConsent,
        profilingConsent = profilingConsent,
        advertisingConsent = advertisingConsent
      )
      set("cache.user", CachedUser(copy, user.certificate, false))
    }
  }
}
