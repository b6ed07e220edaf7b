/*
 * Wraps a platform GATT characteristic so that writes and notification subscriptions go through
 * the shared GattClient. A write puts the write type and value on the platform object, then hands
 * that object to the client. Notifications enable the subscription, write the enable value to a
 * descriptor, and then relay matching values from the client's shared stream.
 */
package app.bluetooth

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import android.util.Log
import app.ble.BleCharacteristic
import app.ble.BleDescriptor
import app.command.CommandException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import java.util.UUID

class Characteristic(private val context: Context, private val gatt: GattClient, private val source: BluetoothGattCharacteristic)  : BleCharacteristic {
    /**
     * Descriptors are wrapped once, at construction, and share this characteristic's client.
     */
    override val descriptors: List<BleDescriptor> = source.descriptors.map { GattDescriptorWrapper(context, gatt, it) }

    override val uuid: UUID
        get() = source.uuid

    override suspend fun write(bytes: ByteArray, writeType: BleCharacteristic.WriteType) {
        // The client sends whatever type and value the platform object holds, so both are set
        // before the call.
        source.writeType = writeType.code
        source.value = bytes

        gatt.writeCharacteristic(source)
    }

    /**
     * The flow is cold, so each collector runs its own enable and disable sequence.
     */
    override fun notifications(): Flow<ByteArray> = flow {
        gatt.setCharacteristicNotification(source, true)

        val descriptor = getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))

        descriptor.write(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)

        try {
            // The client's stream carries pairs of UUID and bytes for every characteristic; only
            // those matching this UUID are emitted.
            gatt.notifications
                .filter { it.first == source.uuid }
                .map { it.second }
                .collect {
                    emit(it)
                }
        } finally {
            Log.d(javaClass.simpleName, "Bluetooth Gatt: Disable notification for $uuid")

            // The disable steps suspend, so they run as NonCancellable to finish after the
            // collector cancels.
            withContext(NonCancellable) {
                try {
                    // disable notifications on the descriptor.
                    val descriptor = getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                    descriptor.write(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)

                    gatt.setCharacteristicNotification(source, false)
                } catch (e: CommandException) {
                    // not a problem
                }
            }
        }
    }
}
