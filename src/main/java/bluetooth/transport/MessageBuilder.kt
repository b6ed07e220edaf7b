package bluetooth.transport

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Reassembles numbered Bluetooth packets into complete messages.
 * A packet that does not continue the current sequence discards the partial message.
 */
fun Flow<ByteArray>.buildMessages() = flow {
    val mutex = Mutex()
    var total = 0
    var current = 0
    var buffer: ByteArray = byteArrayOf()

    collect { packet ->
        val newBuffer: ByteArray? = mutex.withLock {
            // Unparseable packets are skipped without touching the partial message.
            val frame = BluetoothFrame.parse(packet) ?: return@withLock null

            if (total == 0) {
                // A new message can only start with its first packet
                if (frame.index != 1) {
                    return@withLock null
                }
                total = frame.total
            }
            // A wrong total or a skipped index drops the partial message and this packet, even if
            // it is a fresh first packet. The rest of that next message is then dropped too,
            // because its packets are not index 1.
            if (total != frame.total || current + 1 != frame.index) {
                current = 0
                total = 0
                buffer = byteArrayOf()
                return@withLock null
            }

            current = frame.index
            buffer += frame.data

            // For total 3, packets 1, 2 and 3 emit their data joined together after packet 3.
            if (total == current) {
                current = 0
                total = 0
                buffer.also { buffer = byteArrayOf() }
            } else {
                null
            }
        }

        if (newBuffer != null) {
            emit(newBuffer)
        }
    }
}
