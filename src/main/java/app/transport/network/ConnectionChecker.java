/*
 * Answers whether a network connection is currently available.
 */
package app.transport.network;

public interface ConnectionChecker {
    boolean isConnected();
}
