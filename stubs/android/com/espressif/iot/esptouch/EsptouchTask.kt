// Stand-in for Espressif's ESP-Touch library (com.espressif.iot.esptouch), which no registry serves.
// Like the library, it hands the Wi-Fi credentials to a device waiting to be provisioned and returns the
// device's BSSID (its MAC address). Instead of the library's encoded broadcast, it sends them in one UDP
// datagram, "<ssid>\n<bssid>\n<password>" (UTF-8), once a second to the device at the address that the
// system property "esptouch.device" gives ("host:port"), and takes the device's reply datagram, its MAC
// address as text, as a result. Without that setting no device answers and the task fails.
package com.espressif.iot.esptouch

import android.content.Context
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketException
import java.net.SocketTimeoutException

interface IEsptouchResult {
    fun isSuc(): Boolean
    val bssid: String?
}

class EsptouchTask(
    private val ssid: String,
    private val bssid: String,
    private val password: String,
    private val context: Context,
) {
    @Volatile
    private var interrupted = false
    private var socket: DatagramSocket? = null

    /**
     * Blocks until [expectTaskResultCount] devices answered, the task is interrupted or its time is
     * up; gives one failed result when no device answered.
     */
    fun executeForResults(expectTaskResultCount: Int): List<IEsptouchResult> {
        val results = mutableListOf<IEsptouchResult>()
        val target = System.getProperty("esptouch.device")?.let {
            InetSocketAddress(it.substringBeforeLast(':'), it.substringAfterLast(':').toInt())
        }
        val deadline = System.currentTimeMillis() + TIMEOUT_MILLIS
        val message = "$ssid\n$bssid\n$password".toByteArray()
        DatagramSocket().use { socket ->
            this.socket = socket
            socket.soTimeout = 1000
            while (!interrupted && results.size < expectTaskResultCount && System.currentTimeMillis() < deadline) {
                try {
                    if (target == null) {
                        Thread.sleep(1000)
                        continue
                    }
                    socket.send(DatagramPacket(message, message.size, target))
                    val reply = DatagramPacket(ByteArray(64), 64)
                    socket.receive(reply)
                    val mac = String(reply.data, 0, reply.length).trim()
                    if (results.none { it.bssid == mac }) results += Result(true, mac)
                } catch (e: SocketTimeoutException) {
                    // no answer yet: send again
                } catch (e: SocketException) {
                    break // closed by interruptTask
                } catch (e: InterruptedException) {
                    break
                }
            }
        }
        return results.ifEmpty { listOf(Result(false, null)) }
    }

    fun interruptTask() {
        interrupted = true
        socket?.close()
    }

    private class Result(private val suc: Boolean, override val bssid: String?) : IEsptouchResult {
        override fun isSuc() = suc
    }

    private companion object {
        const val TIMEOUT_MILLIS = 58_000L
    }
}
