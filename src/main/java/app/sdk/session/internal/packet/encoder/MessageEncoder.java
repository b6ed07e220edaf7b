/*
 * Converts session messages to and from packets. Encode writes a message as JSON with the shared
 * mapper and gzips it. Decode gunzips a packet's data and reads it back as an IncomingMessage,
 * picking the subtype from its "type" field. Both wrap failures in PacketException.
 */
package app.sdk.session.internal.packet.encoder;

import app.packet.Packet;
import app.sdk.session.common.message.IncomingMessage;
import app.sdk.session.internal.packet.PacketException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Messages as JSON in packets, gzip-compressed (compression type 1).
 */
public final class MessageEncoder {

    public static final byte GZIP = 1;

    public final ObjectMapper mapper;

    public MessageEncoder(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    public Packet encode(IncomingMessage message) throws PacketException {
        try {
            byte[] json = mapper.writeValueAsBytes(message);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The gzip stream must be closed before the output is read, because closing writes the
            // gzip trailer; try-with-resources does that.
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(json);
            }
            // The second value is the uncompressed JSON length, not the compressed size.
            return new Packet(GZIP, json.length, out.toByteArray());
        } catch (IOException e) {
            throw new PacketException(e);
        }
    }

    public IncomingMessage decode(Packet packet) throws PacketException {
        try {
            try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(packet.data))) {
                return mapper.readValue(gzip, IncomingMessage.class);
            }
        } catch (IOException | RuntimeException e) {
            throw new PacketException(e);
        }
    }
}
