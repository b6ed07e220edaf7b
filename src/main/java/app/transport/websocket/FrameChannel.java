/*
 * Byte-level socket channel that can be opened, checked, written to and closed.
 */
package app.transport.websocket;

public interface FrameChannel {
    void open();
    boolean isOpen();
    void sendBytes(byte[] bytes);
    void close();
}
