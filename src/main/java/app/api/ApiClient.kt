/*
 * Wraps a remote API behind one client object that holds the current login token and hands out
 * request action objects. Each factory method builds a new action from this client and the shared
 * Json instance. The login and refresh-token actions are also pre-filled with the id, secret and
 * scope from the client config. The token lives in `state` and changes only through `withToken` or
 * `clearToken`. Each change is passed to the one listener registered through `onTokenChanged`, and
 * `isLoggedIn` is simply whether a token is held.
 */
package app.api

import app.mower.Country
import app.mower.MowerClient
import app.api.actions.ListCountriesAction
import api.auth.LoginAction
import api.auth.LogoutAction
import api.auth.RefreshTokenAction
import api.auth.RegisterAction
import api.auth.ResetEmailAction
import api.auth.Token
import api.device.CancelPushNotificationsAction
import api.device.RegisterPushNotificationsAction
import api.device.UpdateInfoAction
import api.mowers.GetStatusStandaloneAction
import api.mowers.LastFirmwareAction
import api.mowers.ListMowersAction
import api.mowers.ListProductsAction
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
import api.user.GetCertificateAction
import api.user.GetUserAction
import api.user.UpdateUserAction
import api.user.User
import io.ktor.client.HttpClient
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json

open class ApiClient(
    private val clientConfig: MowerClient.ClientConfig,
    val endpoint: String,
    val apiPrefix: String,
    val httpClient: HttpClient,
    val json: Json
) : Client {

    val mutex = Mutex()
    /**
     * The current token, where null means logged out. Outside code can read it, but only
     * `withToken` writes it, and `clearToken` writes it by calling `withToken`.
     */
    var state: Token? = null
        private set
    /**
     * Only one listener is kept, so a later `onTokenChanged` call replaces the earlier one. With
     * no listener set, token changes are stored without notifying anyone.
     */
    private var stateListener: (suspend (Token?) -> Unit)? = null

    override val isLoggedIn: Boolean get() = state != null
    override fun updateUser(): UpdateUserAction {
        return UpdateUserAction(this, json)
    }

    override fun registerBluetoothMower(): RegisterBluetoothMowerAction {
        return RegisterBluetoothMowerAction(this, json)
    }

    override fun unpairMower(): UnpairMowerAction {
        return UnpairMowerAction(this, json)
    }

    override fun updateMower(): UpdateMowerAction {
        return UpdateMowerAction(this, json)
    }

    override fun getStatusStandalone(): GetStatusStandaloneAction {
        return GetStatusStandaloneAction(this, json)
    }

    override fun mowerPreview(): MowerPreviewAction {
        return MowerPreviewAction(this, json)
    }

    override fun listMowers(): ListMowersAction {
        return ListMowersAction(this, json)
    }

    override fun registerPushNotifications(): RegisterPushNotificationsAction {
        return RegisterPushNotificationsAction(this, json)
    }

    /**
     * The client id, secret and scope come from the config here, so callers only add the remaining
     * login details before running the action.
     */
    override fun loginAction(): LoginAction {
        return LoginAction(this, json)
            .clientId(clientConfig.id)
            .clientSecret(clientConfig.secret)
            .scope(clientConfig.scope)
    }

    override fun cancelPushNotifications(): CancelPushNotificationsAction {
        return CancelPushNotificationsAction(this, json)
    }

    override fun lastFirmware(): LastFirmwareAction {
        return LastFirmwareAction(this, json)
    }

    override fun registerCellularMower(): RegisterCellularMowerAction {
        return RegisterCellularMowerAction(this, json)
    }

    override fun mowerStatus(): MowerStatusAction {
        return MowerStatusAction(this, json)
    }

    override fun updateFirmware(): UpdateFirmwareAction {
        return UpdateFirmwareAction(this, json)
    }

    override fun updateInfo(): UpdateInfoAction {
        return UpdateInfoAction(this, json)
    }

    override fun registerAction(): RegisterAction {
        return RegisterAction(this, json)
    }

    override fun resetEmail(): ResetEmailAction {
        return ResetEmailAction(this, json)
    }

    override fun registerMower(): RegisterMowerAction {
        return RegisterMowerAction(this, json)
    }

    override fun uploadStatus(): UploadStatusAction {
        return UploadStatusAction(this, json)
    }

    /**
     * Returns this client so the call can be chained, for example onto the constructor.
     */
    override fun onTokenChanged(listener: suspend (Token?) -> Unit): Client {
        this.stateListener = listener
        return this
    }

    /**
     * Each call creates and runs a new action, so nothing is cached between calls and every call
     * goes back to the server.
     */
    override suspend fun products(): List<Product> {
        return ListProductsAction(this, json).listProducts()
    }

    override suspend fun countries(): List<Country> {
        return ListCountriesAction(this, json).run()
    }

    /**
     * The token is stored before the listener runs, so the listener already sees the new
     * `isLoggedIn` value. Because the listener is awaited, this returns only after it finishes. If
     * the listener throws, the new token stays stored and the exception reaches the caller.
     */
    override suspend fun withToken(token: Token?): ApiClient {
        this.state = token
        stateListener?.invoke(token)
        return this
    }

    /**
     * Goes through `withToken`, so the listener is also told about logout, with null.
     */
    override suspend fun clearToken(): ApiClient {
        return withToken(null)
    }
    /**
     * Returns the refreshed token but does not store it in `state` or notify the listener. The
     * caller has to pass the result to `withToken` to apply it.
     */
    suspend fun refreshToken(): Token {
        return RefreshTokenAction(this, json)
            .setClientId(clientConfig.id)
            .setClientSecret(clientConfig.secret)
            .setScope(clientConfig.scope)
            .run()
    }

    override suspend fun getUser(): User {
        return GetUserAction(this, json).run()
    }

    override suspend fun getCertificate(): Certificate? {
        return GetCertificateAction(this, json).run()
    }

    override suspend fun logout() {
        return LogoutAction(this, json).run()
    }

    /**
     * Every call creates a new executor bound to this client.
     */
    fun createBinding(): RequestExecutor {
        return RequestExecutor(this)
    }

}
