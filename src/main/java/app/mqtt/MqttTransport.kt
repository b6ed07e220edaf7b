package app.mqtt

import app.command.CommandException
import app.command.ConnectionType
import app.command.MowerConnection
import app.mower.Mower
import c.b.a.a.a.c_2
import c.b.a.a.a.d_2
import c.b.a.a.a.e_2
import c.b.a.a.a.f_2
import c.b.a.a.a.g_2
import c.b.a.a.a.h_2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class MqttTransport(override val scope: CoroutineScope, private val iot: e_2, private val mower: Mower) : MowerConnection {

    /**
     * With one buffer slot and DROP_OLDEST, emit never suspends: a slow collector loses older
     * messages instead of stalling delivery, and with no collector at all, messages are dropped.
     */
    private val messages =
        MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        // Only a g_2 failure is retried, once a second. Any other exception ends this coroutine.
        scope.launch {
            while (true) {
                try {
                    subscribe()
                    break
                } catch (_: g_2) {
                    // retry until subscribed
                }
                delay(1000)
            }
        }
    }

    override val connectionType = ConnectionType.MQTT

    override suspend fun getLogs(): Flow<String> {
        return messages
    }

    override suspend fun sendText(message: String) {
        // suspendCoroutine ignores cancellation, so the caller waits for one of the three
        // callbacks. The continuation may be resumed only once; a second resume throws
        // IllegalStateException.
        return suspendCoroutine { cont ->
            iot.v(object : d_2(mower.model!!.to, f_2.QOS0, message) {
                override fun a() {
                    cont.resumeWithException(CommandException("Failed to publish message", c_2(d, e)))
                }

                override fun b() {
                    cont.resume(Unit)
                }

                override fun g() {
                    cont.resumeWithException(
                        CommandException("Timeout during message publishing", g_2("Timeout during message publishing"))
                    )
                }

            }, 9000)
        }
    }

    private suspend fun subscribe() {
        // cont is never resumed here, so subscribe() suspends until the scope is cancelled. It
        // then throws CancellationException, not g_2, which ends the retry loop in init.
        return suspendCancellableCoroutine { cont ->
            val listener = object : h_2(mower.model!!.from, f_2.QOS0) {
                override fun l(message: d_2) {
                    // The callback cannot suspend, so each emit runs in its own coroutine.
                    scope.launch { messages.emit(message.e()) }
                }
            }
            iot.E(listener, 9000)
            // The listener is removed only on cancellation; failures while removing it are
            // ignored.
            cont.invokeOnCancellation {
                try {
                    iot.G(listener)
                } catch (_: c_2) {
                    // ignore
                } catch (_: g_2) {
                    // ignore
                }
            }
        }
    }
}
