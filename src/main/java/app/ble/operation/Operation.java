/*
 * Base for one GATT request: subclasses issue the request in execute, and callers read its outcome
 * from this operation's own channel through receiveResult.
 */
package app.ble.operation;

import app.ble.channel.ObservedChannel;
import app.bluetooth.GattClient;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.BufferOverflow;

public abstract class Operation<T> {
    public final ObservedChannel<T> channel = new ObservedChannel<>(0, BufferOverflow.SUSPEND, null);

    public final ObservedChannel<T> getChannel() {
        return channel;
    }

    public final Object receiveResult(Continuation<? super T> continuation) {
        return channel.receive(continuation);
    }

    /**
     * Returns whether the request was issued; when the subclasses here return false, they have
     * already closed the channel with the error.
     */
    public abstract Object execute(GattClient gattClient, Continuation<? super Boolean> continuation);
}
