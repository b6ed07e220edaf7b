/*
 * Shares one AWS IoT MQTT client among all mowers and gives each mower id its own MqttTransport.
 * connect(mower) finds or builds the transport under the brokers lock, and building one calls
 * connect(), which creates the client once under connectLock from the certificate and endpoint
 * that config supplies. Cancelling scope disconnects the client, and after that connect() refuses
 * to run.
 */
package app.mqtt

import com.amazonaws.services.iot.client.AWSIotException
import com.amazonaws.services.iot.client.AWSIotMqttClient
import com.amazonaws.services.iot.client.AWSIotTimeoutException
import api.user.Certificate
import app.command.CommandException
import app.command.MowerConnection
import app.command.MowerSession
import app.flow.LockedValue
import app.mower.DeviceInfo
import app.mower.Mower
import java.io.ByteArrayInputStream
import java.net.UnknownHostException
import java.security.KeyStore
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MQTTBroker(
    private val scope: CoroutineScope,
    private val deviceInfo: DeviceInfo,
    private val config: suspend () -> Pair<Certificate, String>?
) : MowerSession {

    private var client: AWSIotMqttClient? = null
    private val connectLock = Mutex()
    /**
     * Transports keyed by mower id; this lock is taken before connectLock whenever a transport is
     * created.
     */
    private val brokers: LockedValue<MutableMap<Int,MqttTransport>> = LockedValue(mutableMapOf())

    override fun getScope() = scope

    override suspend fun sendCode(code: Int) {
        val transport = brokers.withLock {
            brokers.value.remove(code)
        }
        // Cancelled outside the lock; a later connect for the same key builds a fresh transport on
        // the same shared client.
        transport?.scope?.cancel()
    }

    override suspend fun connect(
        mower: Mower
    ): MowerConnection {
        return brokers.withLock {
            brokers.value.getOrPut(mower.id) {
                MqttTransport(
                    scope = CoroutineScope(SupervisorJob(scope.coroutineContext.job) + Dispatchers.Default),
                    iot = connect(),
                    mower = mower
                )
            }
        }
    }

    suspend fun connect(): AWSIotMqttClient = connectLock.withLock {
        // Once scope is cancelled the cached client has been disconnected, so it is not handed out
        // again.
        if (!scope.isActive)
            throw CommandException("Attempting to reconnect closed MQTT broker")
        if (client == null) {
            // A null config fails here and leaves client null, so the next call tries again.
            val (certificate, endpoint) = config() ?: throw CommandException("Missing certificate")
            // Create TLS configuration for client authentication
            val keyStore = KeyStore.getInstance("pkcs12").apply {
                load(ByteArrayInputStream(certificate.pkcs12.fromBase64()), charArrayOf())
            }
            val clientId = "${deviceInfo.system.name}-${deviceInfo.uuid()}"
            val connection = AWSIotMqttClient(endpoint, clientId, keyStore, "")
            // Times are in milliseconds: keep-alive is five minutes, and retries never stop in
            // practice, waiting 1 to 5 seconds between tries.
            connection.keepAliveInterval = 300000
            connection.connectionTimeout = 9_000
            connection.maxConnectionRetries = Int.MAX_VALUE
            connection.baseRetryDelay = 1000
            connection.maxRetryDelay = 5000
            // Connects once and stays suspended until the broker scope is cancelled, then disconnects.
            // The non-blocking connect runs before this returns, so the client's executor exists
            // before a transport subscribes through it.
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                suspendCancellableCoroutine<Unit> { cont ->
                    try {
                        connection.connect(9_000, false)
                    } catch (_: UnknownHostException) {
                    } catch (_: AWSIotException) {
                    } catch (_: AWSIotTimeoutException) {
                    }
                    // The continuation is never resumed, so this runs only when scope is
                    // cancelled.
                    cont.invokeOnCancellation {
                        try {
                            connection.disconnect(9_000, true)
                        } catch (_: AWSIotException) {
                        } catch (_: AWSIotTimeoutException) {
                        }
                    }
                }
            }
            client = connection
        }
        client ?: error("Required value was null.")
    }
}

/** Decodes a base64 text, such as the PKCS#12 key store of the user's certificate. */
internal fun String.fromBase64(): ByteArray = Base64.getDecoder().decode(this)
