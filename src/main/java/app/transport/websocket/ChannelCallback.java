/*
 * Receives open, binary data and error events from a FrameChannel.
 */
package app.transport.websocket;

import java.nio.ByteBuffer;

public interface ChannelCallback {
    void onOpen();
    void onData(ByteBuffer buffer);
    void onError(Throwable error);
}
