package app.packet;

import app.events.db.EventRecord;

/**
 * One encoded message: its data, the compression that data has and its size before compression.
 */
public final class Packet {

    public final byte compressionType;
    public final long realSize;
    public final byte[] data;

    public Packet(byte compressionType, long realSize, byte[] data) {
        this.compressionType = compressionType;
        this.realSize = realSize;
        this.data = data;
    }

    /**
     * A batch that was stored while offline.
     */
    public Packet(EventRecord record) {
        this(record.compressionType, record.realSize, record.packet);
    }
}
