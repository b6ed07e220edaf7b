package app.mqtt

import c.b.a.a.a.c_2
import c.b.a.a.a.e_2
import c.b.a.a.a.g_2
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
import kotlinx.coroutines.CoroutineScope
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
    override val scope: CoroutineScope,
    private val deviceInfo: DeviceInfo,
    private val config: suspend () -> Pair<Certificate, String>?
) : MowerSession {

    private var client: e_2? = null
    private val connectLock = Mutex()
    private val brokers: LockedValue<MutableMap<Int,MqttTransport>> = LockedValue(mutableMapOf())

    override suspend fun disconnect(code: Int) {
        val transport = brokers.withLock {
            brokers.value.remove(code)
        }
        // Cancelled after the map lock is released. An unknown code does nothing.
        transport?.scope?.cancel()
    }

    override suspend fun transport(
        mower: Mower
    ): MowerConnection {
        return brokers.withLock {
            // connect() runs under the map lock only when this status code has no transport yet.
            brokers.value.getOrPut(mower.statusCode) {
                // A child SupervisorJob ties each transport to the session scope, and a failing
                // transport does not cancel the others.
                MqttTransport(
                    scope = CoroutineScope(SupervisorJob(scope.coroutineContext.job) + Dispatchers.Default),
                    client = connect(),
                    mower = mower
                )
            }
        }
    }

    suspend fun connect(): e_2 = connectLock.withLock {
        if (!scope.isActive)
            throw CommandException("Attempting to reconnect closed MQTT broker")
        // connectLock makes concurrent callers share one client instead of creating several.
        if (client == null) {
            val (certificate, endpoint) = config() ?: throw CommandException("Missing certificate")
            // Create TLS configuration for client authentication
            val keyStore = KeyStore.getInstance("pkcs12").apply {
                load(ByteArrayInputStream(certificate.pkcs12.fromBase64()), charArrayOf())
            }
            val clientId = "${deviceInfo.system.name}-${deviceInfo.uuid()}"
            val connection = e_2(endpoint, clientId, keyStore, "")
            connection.B(300000)
            connection.A(9_000)
            connection.C(Int.MAX_VALUE)
            connection.z(1000)
            connection.D(5000)
            // Connects once and stays suspended until the broker scope is cancelled, then disconnects
            scope.launch {
                suspendCancellableCoroutine<Unit> { cont ->
                    try {
                        // Connect failures are swallowed, so this client is still stored and
                        // reused even when its first connect failed.
                        connection.b(9_000, false)
                    } catch (_: UnknownHostException) {
                    } catch (_: c_2) {
                    } catch (_: g_2) {
                    }
                    cont.invokeOnCancellation {
                        try {
                            connection.c(9_000, true)
                        } catch (_: c_2) {
                        } catch (_: g_2) {
                        }
                    }
                }
            }
            // Set as soon as the connect job is launched, not when it finishes, so callers may get
            // a client that is not yet connected.
            client = connection
        }
        client ?: error("Required value was null.")
    }
}
