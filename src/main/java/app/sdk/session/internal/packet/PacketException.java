package app.sdk.session.internal.packet;

/**
 * A message could not be turned into a packet, or a packet back into a message.
 */
public class PacketException extends Exception {

    public PacketException(Throwable cause) {
        super(cause);
    }
}
