/*
 * Carries mower messages over AWS IoT MQTT. sendText publishes to the mower's to topic and
 * suspends until the publish callback reports success, failure or timeout. Messages on the from
 * topic are emitted into a shared flow, and getLogs returns that flow. init starts the
 * subscription in scope, and it stays open until scope is cancelled, which unsubscribes the
 * listener.
 */
package app.mqtt

import app.command.CommandException
import app.command.ConnectionType
import app.command.MowerConnection
import app.mower.Mower
import com.amazonaws.services.iot.client.AWSIotException
import com.amazonaws.services.iot.client.AWSIotMessage
import com.amazonaws.services.iot.client.AWSIotMqttClient
import com.amazonaws.services.iot.client.AWSIotQos
import com.amazonaws.services.iot.client.AWSIotTimeoutException
import com.amazonaws.services.iot.client.AWSIotTopic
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

class MqttTransport(private val scope: CoroutineScope, private val iot: AWSIotMqttClient, private val mower: Mower) : MowerConnection {

    /**
     * Replay is 0, so a collector only gets messages emitted after it starts, and messages
     * arriving with no collector are lost. With one extra slot and DROP_OLDEST, emit never
     * suspends, and a slow collector loses older lines.
     */
    private val messages =
        MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        // Only an AWSIotTimeoutException is retried, once a second. Any other exception ends this coroutine.
        scope.launch {
            while (true) {
                try {
                    subscribe()
                    break
                } catch (_: AWSIotTimeoutException) {
                    // retry until subscribed
                }
                delay(1000)
            }
        }
    }

    override fun getScope() = scope

    override fun getConnectionType() = ConnectionType.MQTT

    override suspend fun getLogs(): Flow<String> {
        // Every call returns the same flow, so each collector receives every new message.
        return messages
    }

    override suspend fun sendText(message: String) {
        // suspendCoroutine is not cancellable, so only one of the three callbacks below ends the
        // wait. A null mqttTopics throws before anything is published.
        return suspendCoroutine { cont ->
            iot.publish(object : AWSIotMessage(mower.mqttTopics!!.to, AWSIotQos.QOS0, message) {
                override fun onFailure() {
                    // Failures are wrapped in CommandException, with errorCode and errorMessage
                    // from this message, so callers catch one type.
                    cont.resumeWithException(CommandException("Failed to publish message", AWSIotException(errorCode, errorMessage)))
                }

                override fun onSuccess() {
                    cont.resume(Unit)
                }

                override fun onTimeout() {
                    cont.resumeWithException(
                        CommandException("Timeout during message publishing", AWSIotTimeoutException("Timeout during message publishing"))
                    )
                }

            }, 9000)
        }
    }

    private suspend fun subscribe() {
        // cont is never resumed here, so subscribe() suspends until the scope is cancelled. It
        // then throws CancellationException, not AWSIotTimeoutException, which ends the retry loop in init.
        return suspendCancellableCoroutine { cont ->
            val listener = object : AWSIotTopic(mower.mqttTopics!!.from, AWSIotQos.QOS0) {
                override fun onMessage(message: AWSIotMessage) {
                    // Launching lets the client's callback return without waiting on emit.
                    scope.launch { messages.emit(message.stringPayload) }
                }
            }
            // An AWSIotTimeoutException from this call leaves subscribe() before the cancellation
            // handler is registered, and the loop in init then retries.
            iot.subscribe(listener, 9000)
            cont.invokeOnCancellation {
                // Unsubscribe errors are swallowed because the coroutine is already being
                // cancelled.
                try {
                    iot.unsubscribe(listener)
                } catch (_: AWSIotException) {
                    // ignore
                } catch (_: AWSIotTimeoutException) {
                    // ignore
                }
            }
        }
    }
}
