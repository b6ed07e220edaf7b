/*
 * Contract that suspends to open a MowerConnection for a given mower, sends an integer code and
 * exposes its coroutine scope.
 */
package app.command;

import app.mower.Mower;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public interface MowerSession {
   Object connect(Mower mower, Continuation<? super MowerConnection> continuation);

   Object sendCode(int code, Continuation<? super Unit> continuation);

   CoroutineScope getScope();
}
