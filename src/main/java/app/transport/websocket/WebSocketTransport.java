/*
 * Implements Transport on top of a FrameChannel made by OkHttpTransportFactory. PacketCodec turns
 * outgoing packets into bytes and incoming bytes back into packets. Channel events reach the
 * registered TransportCallback through channelCallback, which drops them while no callback is set.
 * Encoding and decoding failures are logged and become null rather than being thrown.
 */
package app.transport.websocket;

import app.log.CyraRixLog;
import app.packet.Packet;
import app.packet.PacketCodec;

import java.net.URI;
import java.nio.ByteBuffer;

import lib.common.util.Checks;

public final class WebSocketTransport implements Transport {

    public final PacketCodec codec;
    public final OkHttpTransportFactory factory;

    public TransportCallback callback;
    public FrameChannel channel;

    public WebSocketTransport(PacketCodec codec, OkHttpTransportFactory factory) {
        this.codec = codec;
        this.factory = factory;
    }

    @Override
    public void setCallback(TransportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void connect(URI uri) {
        // A repeated connect closes the previous channel before replacing the channel reference.
        if (channel != null) {
            channel.close();
        }
        channel = factory.createTransport(uri, channelCallback);
        channel.open();
    }

    @Override
    public void close() {
        if (channel != null) {
            channel.close();
        }
    }

    @Override
    public void send(Packet packet) {
        // A send made before connect, or while the handshake is still pending, is dropped with
        // only a debug log.
        if (channel == null || !channel.isOpen()) {
            CyraRixLog.debug("Sending failed: client is closed");
            return;
        }

        byte[] bytes = encode(packet);
        // A null from encode means the codec failed, so nothing is written.
        if (bytes != null) {
            CyraRixLog.info("Sending packet: type=%d, size=%d, compressedSize=%d, packetSize=%d",
                    packet.compressionType, packet.realSize, packet.data.length, bytes.length);
            channel.sendBytes(bytes);
        }
    }

    public final Packet decode(ByteBuffer buffer) {
        // Copies the remaining bytes and advances the buffer position to its limit.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return decodeBytes(bytes);
    }

    public final Packet decodeBytes(byte[] bytes) {
        try {
            return codec.decode(bytes);
        } catch (Exception e) {
            CyraRixLog.debug("Failed to decode packet", e);
            return null;
        }
    }

    public final byte[] encode(Packet packet) {
        Checks.checkNotNull(packet, "packet can't be null");

        try {
            return codec.encode(packet);
        } catch (Exception e) {
            CyraRixLog.debug("Failed to encode packet", e);
            return null;
        }
    }

    /**
     * A field initializer, so it already exists when connect passes it to the factory.
     */
    public final ChannelCallback channelCallback = new ChannelCallback() {
        @Override
        public void onOpen() {
            if (callback != null) {
                callback.onOpen();
            }
        }

        @Override
        public void onData(ByteBuffer buffer) {
            if (callback != null) {
                // A frame that fails to decode is passed on as null.
                callback.onMessage(decode(buffer));
            }
        }

        @Override
        public void onError(Throwable error) {
            if (callback != null) {
                callback.onError(error);
            }
        }
    };
}
