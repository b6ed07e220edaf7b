package bluetooth.transport

/**
 * One numbered packet of a message over Bluetooth: byte 0 is its [index] (from 1), byte 1 the
 * [total] number of packets of the message, the rest its part of the message's bytes.
 */
class BluetoothFrame(val index: Int, val total: Int, val data: ByteArray) {

    fun toByteArray(): ByteArray = byteArrayOf(index.toByte(), total.toByte()) + data

    companion object {
        const val HEADER_SIZE = 2

        /** The frame in a packet, or null when the packet is not one. */
        fun parse(packet: ByteArray): BluetoothFrame? {
            if (packet.size < HEADER_SIZE) return null
            val index = packet[0].toInt() and 0xFF
            val total = packet[1].toInt() and 0xFF
            if (index < 1 || index > total) return null
            return BluetoothFrame(index, total, packet.copyOfRange(HEADER_SIZE, packet.size))
        }

        /** Cuts a message into frames that carry at most [size] of its bytes each. */
        fun split(message: ByteArray, size: Int): List<BluetoothFrame> {
            val parts = message.toList().chunked(size).ifEmpty { listOf(emptyList()) }
            return parts.mapIndexed { i, part -> BluetoothFrame(i + 1, parts.size, part.toByteArray()) }
        }
    }
}
