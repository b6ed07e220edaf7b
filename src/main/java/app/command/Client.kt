package app.command

import api.user.Certificate
import bluetooth.transport.BluetoothProvider
import app.mqtt.MQTTBroker
import app.command.payloads.Response
import app.command.payloads.StatusResponse
import app.flow.getJson
import app.mower.DeviceInfo
import app.mower.Mower
import app.mower.SystemConfig
import app.storage2.LockedItemStorage
import app.storageclient.StorageClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json

/**
 * Public interface for sending and reading commands to/from a lawn mower
 */
public interface Client {
  public suspend fun publish(mower: Mower): StatusResponse
  public suspend fun subscribe(mower: Mower, onUpdate: suspend (Response) -> Unit): Job
  public suspend fun request(mower: Mower): StatusResponse

  public fun createSession(mower: Mower): ScheduleCommand
  public fun createStorage(mower: Mower): DelayedCommand

  public suspend fun delay(seconds: Int)
  public suspend fun fetchStatus(mower: Mower): StatusResponse
  public suspend fun sendCommand(mower: Mower): StatusResponse

  public suspend fun connect()

  public class Builder {
    private var config = SystemConfig()
    private var info: DeviceInfo? = null
    private var mqttConfig: suspend () -> Pair<Certificate, String>? = { null }
    private var mqttClient: MQTTBroker? = null
    private var statusSource: BluetoothProvider? = null
    private var json = getJson()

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
      // The MQTT broker, Bluetooth provider and client all share this scope. SupervisorJob keeps
      // one failing child from cancelling the others.
      val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

      // Building fails with IllegalStateException if setInfo was never called and no broker exists
      // yet.
      if (mqttClient == null) {
        mqttClient = MQTTBroker(
          scope = scope,
          config = info ?: throw IllegalStateException("Missing Device Info"),
          configCallback = mqttConfig
        )
      }

      if (statusSource == null) {
        // Bluetooth is optional: without bluetooth settings in the config, the client is built
        // with bt = null.
        config.bluetooth?.let {
          statusSource = BluetoothProvider(
            scope = scope,
            settings = it
          )
        }
      }


      return CommandClient(
        mqtt = mqttClient,
        bt = statusSource,
        json = json,
        scope = scope
      )
    }

    // Unlike build(), this uses only the JSON settings and the given storage; the MQTT, info and
    // Bluetooth settings are ignored.
    public fun withStorage(storage: LockedItemStorage): Client {
      return StorageClient(json, storage)
    }
  }
}
