// Stand-in for the SmartLink Wi-Fi provisioning library (smartlink.multicast), which no registry serves.
// Like the library, it hands the Wi-Fi credentials to a device waiting to be provisioned and reports the
// device that took them. Instead of the library's multicast encoding, it sends them in one UDP datagram,
// "<ssid>\n<password>" (UTF-8), once a second to the device at the address that the system property
// "smartlink.device" gives ("host:port"), and takes the device's reply datagram, its MAC address as text.
// Without that setting no device answers and the linker times out.
package smartlink.multicast

import android.content.Context
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketException
import java.net.SocketTimeoutException
import smartlink.SmartLinkListener
import smartlink.SmartLinkedModule

class MulticastSmartLinker private constructor() {
    private var listener: SmartLinkListener? = null
    private var timeout = 60_000
    private var worker: Thread? = null
    private var socket: DatagramSocket? = null

    fun setListener(listener: SmartLinkListener) {
        this.listener = listener
    }

    /** In milliseconds. */
    fun setTimeout(timeout: Int) {
        this.timeout = timeout
    }

    /**
     * Sends the credentials until a device answers (onSuccess) or the time is up (onTimeout), then
     * reports onFinished. After stop() nothing is reported.
     */
    fun start(context: Context, password: String, vararg ssid: String) {
        stop()
        val listener = listener
        val target = System.getProperty("smartlink.device")?.let {
            InetSocketAddress(it.substringBeforeLast(':'), it.substringAfterLast(':').toInt())
        }
        val message = "${ssid.firstOrNull().orEmpty()}\n$password".toByteArray()
        val socket = DatagramSocket().apply { soTimeout = 1000 }
        this.socket = socket
        worker = Thread {
            val deadline = System.currentTimeMillis() + timeout
            var mac: String? = null
            try {
                while (mac == null && System.currentTimeMillis() < deadline) {
                    if (target == null) {
                        Thread.sleep(1000)
                        continue
                    }
                    try {
                        socket.send(DatagramPacket(message, message.size, target))
                        val reply = DatagramPacket(ByteArray(64), 64)
                        socket.receive(reply)
                        mac = String(reply.data, 0, reply.length).trim()
                    } catch (e: SocketTimeoutException) {
                        // no answer yet: send again
                    }
                }
            } catch (e: SocketException) {
                return@Thread // closed by stop()
            } catch (e: InterruptedException) {
                return@Thread
            } finally {
                socket.close()
            }
            if (mac != null) listener?.onSuccess(SmartLinkedModule(mac)) else listener?.onTimeout()
            listener?.onFinished()
        }.apply { start() }
    }

    fun stop() {
        worker?.interrupt()
        socket?.close()
        worker = null
        socket = null
    }

    companion object {
        private val instance = MulticastSmartLinker()

        @JvmStatic
        fun getInstance(): MulticastSmartLinker? = instance
    }
}
