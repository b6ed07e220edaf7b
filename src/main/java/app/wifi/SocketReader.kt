package app.wifi

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Listens on [host]:[port] for the UDP datagram that a mower broadcasts once it has joined the
 * Wi-Fi network. The socket is opened by [receive] and released by [close].
 */
class SocketReader(private val timeout: Int, private val host: InetAddress, private val port: Int) {
    private var socket: DatagramSocket? = null
    private var data = ByteArray(0)

    /**
     * Waits for one datagram, at most [timeout] ms and never longer than this reader's own
     * timeout; throws SocketTimeoutException when none comes.
     */
    fun receive(timeout: Int) {
        val socket = socket ?: DatagramSocket(null).also {
            it.reuseAddress = true
            it.broadcast = true
            it.bind(InetSocketAddress(host, port))
            socket = it
        }
        socket.soTimeout = minOf(timeout, this.timeout)
        val packet = DatagramPacket(ByteArray(1024), 1024)
        socket.receive(packet)
        data = packet.data.copyOf(packet.length)
    }

    /** The bytes of the last datagram received. */
    fun data(): ByteArray = data

    fun close() {
        socket?.close()
        socket = null
    }
}
