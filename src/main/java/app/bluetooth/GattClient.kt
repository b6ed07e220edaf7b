/*
 * Runs GATT operations for one device one at a time on coroutines. Callers queue an Operation on
 * the requests channel and suspend on its result. Each BluetoothGattCallback method wraps its
 * arguments in a response object and pushes it onto the events channel. A loop in the scope takes
 * whichever comes first; when a request's execute returns true, it becomes the active operation
 * and gets every event until one reports completion. Cancelling the scope disconnects and closes
 * the gatt, then closes both channels with Disconnected, which ends the loop.
 */
package app.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import app.ble.BleDevice
import app.ble.BleService
import app.ble.channel.ObservedChannel
import app.ble.gatt.channel.trySendBlocking
import app.ble.operation.CharacteristicChangedResponse
import app.ble.operation.CharacteristicReadResponse
import app.ble.operation.CharacteristicSubscription
import app.ble.operation.CharacteristicWrite
import app.ble.operation.CharacteristicWriteResponse
import app.ble.operation.ConnectOperation
import app.ble.operation.ConnectionResponse
import app.ble.operation.DescriptorReadResponse
import app.ble.operation.DescriptorWrite
import app.ble.operation.DescriptorWriteResponse
import app.ble.operation.DiscoverServices
import app.ble.operation.DiscoverServicesResponse
import app.ble.operation.MtuResponse
import app.ble.operation.Operation
import app.ble.operation.OperationRunner
import app.ble.operation.RequestMtu
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

class GattClient(
  val context: Context,
  override val scope: CoroutineScope,
  val device: Device,
): BluetoothGattCallback(), BleDevice {
  lateinit override var services: List<BleService>
  var gatt: BluetoothGatt? = null
  var mtu: Int? = null

  var connectionState: Int = 0

  /**
   * Holds up to 10 undelivered values beyond subscribers; when full the oldest is dropped, so
   * emitting never suspends.
   */
  internal val notifications = MutableSharedFlow<Pair<UUID, ByteArray>>(
    extraBufferCapacity = 10, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  private val requests = ObservedChannel<Operation<*>>()
  /**
   * Created with unlimited capacity, unlike requests, so callback threads pushing events find
   * buffer room while the channel is open.
   */
  private val events = ObservedChannel<OperationRunner>(Channel.UNLIMITED)

  init {
    scope.launch {
      try {
        awaitCancellation() // Suspend forever, until cancelled
      } finally {
        log("Disconnecting from GATT")
        // Disconnect comes before close, and both run before the channels close, so the link is
        // torn down before waiting callers are released.
        gatt?.disconnect()
        gatt?.close()
        // Closing with Disconnected makes the loop's pending receive throw it, which the loop
        // catches to stop.
        events.close(Disconnected())
        requests.close(Disconnected())
      }
    }
    scope.launch {
      try {
        // Wait for whichever comes first: a new request or an event
        while (true) select<Unit> {
          requests.onReceive {
            // A false result leaves this branch at once: no events are fed and the operation's
            // channel is not closed here.
            if (it.execute(this@GattClient)) {
              // Feed events to the running operation until it reports completion
              try {
                while (true) {
                  val event = events.receive()
                  // Each event runs against the active operation; true means it finished, so the
                  // inner loop stops.
                  if (event.execute(this@GattClient, it)) break
                }
              } catch (e: Throwable) {
                // On any failure, including Disconnected from a closed events channel, the
                // operation's channel is closed so its caller is not left suspended, then the
                // error is rethrown.
                it.channel.close(Disconnected())
                throw e
              }
              it.channel.close(Disconnected())
            }
          }
          // Events arriving with no active operation, such as notifications between requests, run
          // with a null operation.
          events.onReceive { it.execute(this@GattClient, null) }
        }
      } catch (e: Disconnected) {
        // Only Disconnected ends the loop quietly; any other throwable escapes the launched
        // coroutine.
        log("Disconnected")
      }
    }
  }

  override suspend fun discoverServices() {
    sendRequestAndAwaitResult(DiscoverServices())
  }

  override suspend fun requestMtu(mtu: Int): Int = sendRequestAndAwaitResult(RequestMtu(mtu))

  suspend fun connect(autoConnect: Boolean) {
    // A non-null gatt counts as already connected.
    if (gatt != null)
      throw AlreadyConnected()

    sendRequestAndAwaitResult(ConnectOperation(autoConnect))
  }

  internal suspend fun setCharacteristicNotification(characteristic: BluetoothGattCharacteristic, enabled: Boolean) {
    sendRequestAndAwaitResult(CharacteristicSubscription(characteristic, enabled))
  }

  // region Bluetooth callback methods

  override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
    log("Bluetooth Gatt characteristic ${characteristic.uuid} changed")
    // Notifications go through the same event queue as replies, so they are handled in order with
    // them.
    events.trySendBlocking(CharacteristicChangedResponse(characteristic))
  }

  override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
    events.trySendBlocking(CharacteristicReadResponse(status, characteristic))
  }

  override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
    events.trySendBlocking(CharacteristicWriteResponse(status, characteristic))
  }

  override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
    // Only newState goes into the event; status is not passed on.
    events.trySendBlocking(ConnectionResponse(newState))
  }

  override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
    events.trySendBlocking(DescriptorReadResponse(status, descriptor))
  }

  override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
    events.trySendBlocking(DescriptorWriteResponse(status, descriptor))
  }

  override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
    events.trySendBlocking(MtuResponse(status, mtu))
  }

  override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
    events.trySendBlocking(DiscoverServicesResponse(gatt, status))
  }

  // endregion

  internal suspend fun writeCharacteristic(characteristic: BluetoothGattCharacteristic) {
    sendRequestAndAwaitResult(CharacteristicWrite(characteristic))
  }

  suspend fun writeDescriptor(descriptor: BluetoothGattDescriptor) {
    sendRequestAndAwaitResult(DescriptorWrite(descriptor))
  }

  private suspend inline fun <R> sendRequestAndAwaitResult(operation: Operation<R>): R {
    // Queues first, then awaits, so the caller resumes only after the loop has run this operation.
    requests.send(operation)
    return operation.receiveResult()
  }
}
