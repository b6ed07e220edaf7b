package app.ble

import app.flow.Countable
import java.util.UUID
import kotlinx.coroutines.flow.Flow

interface BleCharacteristic {

    enum class WriteType(@JvmField val code: Int) : Countable {
        /**
         * The codes 1, 2 and 4 are distinct bits.
         */
        NO_RESPONSE(1),
        DEFAULT(2),
        SIGNED(4);

        override fun count(): Int = code
    }

    val descriptors: List<BleDescriptor>

    val uuid: UUID

    fun notifications(): Flow<ByteArray>

    /**
     * Suspends and resumes with Unit. Callers that leave out the write type get WriteType.DEFAULT.
     */
    suspend fun write(bytes: ByteArray, writeType: WriteType = WriteType.DEFAULT)

    /**
     * Returns the first descriptor whose UUID matches. It never returns null and throws
     * NoSuchElementException when nothing matches.
     */
    fun getDescriptor(uuid: UUID): BleDescriptor = descriptors.first { it.uuid == uuid }
}
