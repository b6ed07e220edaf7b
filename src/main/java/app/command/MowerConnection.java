/*
 * Contract for an open link to a mower: it reports its transport, sends text and supplies a stream
 * of log lines. The send and log calls suspend, and the link exposes its coroutine scope.
 */
package app.command;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public interface MowerConnection {
   ConnectionType getConnectionType();

   Object getLogs(Continuation<? super Flow<String>> continuation);

   CoroutineScope getScope();

   Object sendText(String text, Continuation<? super Unit> continuation);
}
