package app.network;

import app.sdk.core.internal.network.model.ClientInfo;

/**
 * A provider of information about the device
 */
public interface SessionInfoProvider {

    /**
     * Supplies the client description sent when a session starts.
     */
    ClientInfo getDeviceInfo();
}
