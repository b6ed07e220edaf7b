// Stand-in for a robotic lawn mower waiting to be paired (the other side of app.mower.exceptions.Pairing).
// Wi-Fi provisioning, on loopback: listen() takes the datagrams of the ESP-Touch and SmartLink stand-ins
// (stubs/android: "<ssid>\n<bssid>\n<password>" and "<ssid>\n<password>"; their settings `esptouch.device`
// and `smartlink.device` name the address it returns) and answers each with its MAC address; broadcast()
// sends "<MAC>#<serial>" to the address given, as the mower announces itself to the app's UDP listener
// once it has joined the network. Bluetooth LE, over Robolectric's Bluetooth shadows: advertise() puts its
// advertisement (service 0000abf0-…, discoverable flags) in the phone's scan results and serves the GATT
// connection that the app opens to it: the app writes to characteristic abf1 and reads the notifications of
// abf2 (once its descriptor 0x2902 is enabled); each message is UTF-8 JSON cut into frames
// [index from 1][total][bytes]. The mower answers a command ({"cmd": …}, the app's ping) with its status
// message {"cfg": …, "dat": …} and takes the Wi-Fi network of {"wifiCfg": {"ssid": …, "pwd": …}}.
package stubs.servers.mower

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import java.io.ByteArrayOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner

class PairingDevice(
    val serialNumber: String,
    /** Its Wi-Fi MAC address, what it answers with and reports in its status. */
    val macAddress: String,
    val bluetoothAddress: String = macAddress.uppercase(),
) : AutoCloseable {
    /** Whether it answers the provisioning datagrams; a mower that is not in pairing mode only counts them. */
    @Volatile var answers = true
    val datagrams = AtomicInteger()
    /** The Wi-Fi networks it was given (SSID to password), over Wi-Fi provisioning or Bluetooth. */
    val networks = CopyOnWriteArrayList<Pair<String, String>>()
    /** Every message the app wrote to it over Bluetooth. */
    val messages = CopyOnWriteArrayList<JsonObject>()

    @Volatile private var open = true
    private val sockets = CopyOnWriteArrayList<DatagramSocket>()

    /** Listens on [host] for the provisioning stand-ins' datagrams; gives the "host:port" to point them at. */
    fun listen(host: String = "127.0.0.1"): String {
        val socket = DatagramSocket(InetSocketAddress(InetAddress.getByName(host), 0)).also { sockets += it }
        thread(isDaemon = true, name = "pairing-$serialNumber") {
            val packet = DatagramPacket(ByteArray(512), 512)
            while (open) {
                runCatching { socket.receive(packet) }.onFailure { return@thread }
                datagrams.incrementAndGet()
                if (!answers) continue
                val lines = String(packet.data, 0, packet.length).split('\n')
                networks += lines.first() to lines.last()
                val reply = macAddress.toByteArray()
                socket.send(DatagramPacket(reply, reply.size, packet.socketAddress))
            }
        }
        return "$host:${socket.localPort}"
    }

    /** Sends "<MAC>#<serial>" to [target] four times a second until closed. */
    fun broadcast(target: InetSocketAddress) {
        val socket = DatagramSocket().also { sockets += it }
        val message = "$macAddress#$serialNumber".toByteArray()
        thread(isDaemon = true, name = "broadcast-$serialNumber") {
            while (open) {
                runCatching { socket.send(DatagramPacket(message, message.size, target)); Thread.sleep(250) }
                    .onFailure { return@thread }
            }
        }
    }

    /** Advertises its service to the phone's Bluetooth LE scans and serves the app's GATT connection. */
    fun advertise() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(bluetoothAddress)
        Shadow.extract<ShadowBluetoothDevice>(device).setGattConnectionInterceptor { serve(it) }
        // Flags (LE general discoverable, no BR/EDR) and the 16-bit service UUID abf0
        val record = ScanRecord.parseFromBytes(byteArrayOf(2, 0x01, 0x06, 3, 0x03, 0xF0.toByte(), 0xAB.toByte()))
        Shadow.extract<ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner)
            .addScanResult(ScanResult(device, record, -60, System.nanoTime()))
    }

    private fun serve(gatt: BluetoothGatt) {
        val shadow = Shadow.extract<ShadowBluetoothGatt>(gatt)
        val app = shadow.gattCallback
        val input = BluetoothGattCharacteristic(uuid(0xabf1), BluetoothGattCharacteristic.PROPERTY_WRITE or
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        val output = BluetoothGattCharacteristic(uuid(0xabf2), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        output.addDescriptor(BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE))
        val service = BluetoothGattService(uuid(0xabf0), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(input)
        service.addCharacteristic(output)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(output)
        var mtu = 23
        var notifying = false
        val message = ByteArrayOutputStream()
        // The mower stands between the phone's radio and the app's callback: it takes each write first
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
                app.onConnectionStateChange(gatt, status, newState)

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

            override fun onMtuChanged(gatt: BluetoothGatt, size: Int, status: Int) {
                mtu = size
                app.onMtuChanged(gatt, size, status)
            }

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                notifying = descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                app.onDescriptorWrite(gatt, descriptor, status)
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                val frame = characteristic.value.clone()
                app.onCharacteristicWrite(gatt, characteristic, status)
                if (frame.size < 2 || frame[0] < 1) return
                if (frame[0].toInt() == 1) message.reset()
                message.write(frame, 2, frame.size - 2)
                if (frame[0] != frame[1]) return
                val received = Json.parseToJsonElement(message.toString(Charsets.UTF_8)).jsonObject
                messages += received
                received["wifiCfg"]?.jsonObject?.let { networks += it.string("ssid") to it.string("pwd") }
                if ("cmd" !in received || !notifying) return
                // Each notification carries its own value, as the platform hands it to the app
                val frames = status().toByteArray().toList().chunked(mtu - 3 - 2)
                frames.forEachIndexed { i, part ->
                    val notification = BluetoothGattCharacteristic(output.uuid, output.properties, 0)
                    notification.value = byteArrayOf((i + 1).toByte(), frames.size.toByte()) + part.toByteArray()
                    app.onCharacteristicChanged(gatt, notification)
                }
            }
        })
        shadow.notifyConnection(bluetoothAddress)
    }

    /** The status message of a mower at home, not yet on a network: one day's slot and no rain delay. */
    fun status(): String {
        val now = ZonedDateTime.now()
        val slots = List(7) { """{"s":"10:00","wtm":${if (it == 1) 60 else 0},"bc":0}""" }.joinToString(",")
        return """{"cfg":{"sn":"$serialNumber","cmd":"0","lg":"en","tm":"${now.format(DateTimeFormatter.ofPattern("HH:mm:ss"))}",""" +
            """"dt":"${now.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))}","sc":{"m":1,"distm":0,"p":0,"d":[$slots]},""" +
            """"rd":0,"al":{"lvl":0,"t":0},"mz":[0,0,0,0],"mzv":[0,0,0,0,0,0,0,0,0,0]},"dat":{"mac":"$macAddress",""" +
            """"fw":3.13,"fwb":1,"bt":{"t":20.0,"v":20.5,"p":100,"nr":0,"c":"0","m":0},"st":{"b":0,"d":0,"wt":0},""" +
            """"ls":"1","le":"0","lz":0,"rsi":-60,"lk":0,"rain":{"s":0,"cnt":0},"conn":"wifi"}}"""
    }

    override fun close() {
        open = false
        sockets.forEach { it.close() }
    }

    private fun JsonObject.string(key: String) = getValue(key).jsonPrimitive.content

    private fun uuid(short: Int) = UUID.fromString("%08x-0000-1000-8000-00805f9b34fb".format(short))
}
