package app.command

import app.command.payloads.Command
import app.command.payloads.StatusResponse
import app.mower.Mower
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import org.joda.time.Instant
import java.util.concurrent.TimeoutException

public abstract class BaseAction(
  public val client: CommandClient,
  public val json: Json,
  public val mower: Mower,
) {
  @JvmOverloads
  public suspend fun <T : Command> publishAndReceive(
    payload: T,
    eff: SerializationStrategy<in T>,
    timeoutMS: Long = 10 * 1000, // 10 seconds
    timestamp: Instant = Instant.now()
  ): StatusResponse = coroutineScope {

    if (payload.requestId == null) {
      // Only prepare the payload if it has no requestId yet
      payload.prepare(mower, timestamp, null)
    }

    // Listen for response
    val responseDeferred = async(start = CoroutineStart.UNDISPATCHED) {
      // The listener subscribes before the payload is sent (it runs here up to its first
      // suspension). If no matching reply arrives within timeoutMS, the null result becomes a
      // TimeoutException.
      withTimeoutOrNull(timeoutMS) {
        client.status(mower).filter {
          // A status with no requestId is accepted as well as one echoing ours, so untagged
          // updates also complete the wait.
          it is StatusResponse && (it.config3.identifier == null || it.config3.identifier == payload.requestId)
        }.map {
          it as StatusResponse
        }.firstOrNull()
      } ?: throw TimeoutException()
    }

    // Publish
    val transport = client.transportFor(mower)
    // The payload must already carry its requestId here, since the filter above compares against
    // it.
    transport.sendText(json.encodeToString(eff, payload))

    // Reply
    return@coroutineScope responseDeferred.await()
  }
}
