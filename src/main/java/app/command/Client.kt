/*
 * Assembles mower command clients behind one interface for pings, status streams, start, stop,
 * home, scheduling and rain delays. The Builder's setters record settings, and build() turns them
 * into a CommandClient with an MQTT broker and an optional Bluetooth provider that share one
 * coroutine scope. setInfo must be called before build(), or build() throws. buildWithStorage
 * takes a separate path that returns a storage-backed client.
 */
package app.command

import api.user.Certificate
import bluetooth.transport.BluetoothProvider
import app.mqtt.MQTTBroker
import app.command.payloads.Schedule
import app.command.payloads.StatusResponse
import app.mower.DeviceInfo
import app.mower.Mower
import app.mower.SystemConfig
import app.storage2.LockedItemStorage
import app.demo.CommandClient as StorageClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json

/**
 * Public interface for sending and reading commands to/from a lawn mower
 */
public interface Client {
  public suspend fun ping(mower: Mower): StatusResponse
  public suspend fun status(mower: Mower): Flow<Schedule>
  public suspend fun collectStatusIn(mower: Mower, onUpdate: suspend (Schedule) -> Unit): Job
  public suspend fun home(mower: Mower): StatusResponse

  public fun scheduler(mower: Mower): ScheduleCommand
  public fun rainDelay(mower: Mower): DelayedCommand

  public suspend fun disconnect(mowerId: Int)
  public suspend fun stop(mower: Mower): StatusResponse
  public suspend fun start(mower: Mower): StatusResponse

  public suspend fun close()

  public class Builder {
    private var config = SystemConfig()
    private var info: DeviceInfo? = null
    private var mqttConfig: suspend () -> Pair<Certificate, String>? = { null }
    private var mqttClient: MQTTBroker? = null
    private var statusSource: BluetoothProvider? = null
    private var json = app.flow.json

    public fun setInfo(info: DeviceInfo): Builder {
      this.info = info
      return this
    }

    public fun setJson(json: Json): Builder {
      this.json = json
      return this
    }

    public fun setMqttConfig(config: suspend () -> Pair<Certificate, String>?): Builder {
      mqttConfig = config
      return this
    }

    public fun setConfig(config: SystemConfig): Builder {
      this.config = config
      return this
    }

    public fun build(): Client {
      // A SupervisorJob keeps one failing child coroutine from cancelling its siblings. The
      // broker, the Bluetooth provider and the returned client all share this scope.
      val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

      // A broker is created only when none is held yet, and creating one needs info, so build()
      // without setInfo throws IllegalStateException("Missing Device Info").
      if (mqttClient == null) {
        mqttClient = MQTTBroker(
          scope = scope,
          deviceInfo = info ?: throw IllegalStateException("Missing Device Info"),
          config = mqttConfig
        )
      }

      if (statusSource == null) {
        // A Bluetooth provider is created only when config.bluetooth is non-null; otherwise
        // bluetoothTransport is passed as null.
        config.bluetooth?.let {
          statusSource = BluetoothProvider(
            scope = scope,
            settings = it
          )
        }
      }


      return CommandClient(
        mqttTransport = mqttClient,
        bluetoothTransport = statusSource,
        json = json,
        scope = scope
      )
    }

    // Only the builder's json and the given storage are used here; the info, MQTT and config
    // settings play no part.
    public fun buildWithStorage(storage: LockedItemStorage): Client {
      return StorageClient(json, storage)
    }
  }
}
