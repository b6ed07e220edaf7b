/*
 * Immutable holder for one stored packet row: a sequence range, its session, a size, a compression
 * code and the payload bytes, which are kept as passed without copying.
 */
package app.events.db;

public final class EventRecord {

    public final int startSequenceId;
    public final int endSequenceId;
    public final int sessionId;
    public final long realSize;
    public final byte compressionType;
    public final byte[] packet;

    public EventRecord(int startSequenceId, int endSequenceId, int sessionId, long realSize, byte compressionType, byte[] packet) {
        this.startSequenceId = startSequenceId;
        this.endSequenceId = endSequenceId;
        this.sessionId = sessionId;
        this.realSize = realSize;
        this.compressionType = compressionType;
        this.packet = packet;
    }
}
