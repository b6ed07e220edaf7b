package app.sdk.session.common.sink;

import app.transport.SocketListener;

public interface DataSinkFactory {
    /**
     * The sink answers commands through the given listener.
     */
    DataSink create(SocketListener listener);
}
