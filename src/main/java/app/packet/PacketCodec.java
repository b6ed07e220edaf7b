package app.packet;

import java.nio.ByteBuffer;

/**
 * Socket frame of a packet: compression type (1 byte), real size (8 bytes), then the data.
 */
public final class PacketCodec {

    public byte[] encode(Packet packet) {
        return ByteBuffer.allocate(9 + packet.data.length)
                .put(packet.compressionType)
                .putLong(packet.realSize)
                .put(packet.data)
                .array();
    }

    public Packet decode(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte compressionType = buffer.get();
        long realSize = buffer.getLong();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return new Packet(compressionType, realSize, data);
    }
}
