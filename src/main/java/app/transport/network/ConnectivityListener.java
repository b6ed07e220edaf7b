/*
 * Notified when network connectivity is gained or lost.
 */
package app.transport.network;

public interface ConnectivityListener {
    void onConnected();
    void onDisconnected();
}
