/*
 * Sends a rain delay request holding a configurable delay value, then suspends until the mower's
 * status reply arrives. setDelay returns the command, so configuration and send can be chained.
 * The value sent is whatever delay holds when send runs.
 */
package app.command;

import app.command.payloads.RainDelayRequest;
import app.command.payloads.StatusResponse;
import app.mower.Mower;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.Json;

public class DelayedCommand extends BaseAction {
   public int delay;

   public DelayedCommand(CommandClient client, Json json, Mower mower) {
      Intrinsics.checkNotNullParameter(client, "client");
      Intrinsics.checkNotNullParameter(json, "json");
      Intrinsics.checkNotNullParameter(mower, "mower");
      super(client, json, mower);
      // Starts at 180 and is sent as is unless setDelay replaces it first.
      this.delay = 180;
   }

   // Sends a rain delay request carrying the currently configured delay
   public static Object sendDelayed$suspendImpl(DelayedCommand command, Continuation<? super StatusResponse> continuation) {
      return command.publishAndReceive(new RainDelayRequest(command.delay), RainDelayRequest.Companion.serializer(), continuation);
   }

   public final int getDelay() {
      return this.delay;
   }

   public final DelayedCommand setDelay(int value) {
      this.delay = value;
      return this;
   }

   public Object send(Continuation<? super StatusResponse> continuation) {
      return sendDelayed$suspendImpl(this, continuation);
   }
}
