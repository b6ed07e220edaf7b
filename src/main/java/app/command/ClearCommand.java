package app.command;

import app.command.payloads.StatusResponse;
import app.command.payloads.StopRequest;
import app.mower.Mower;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.Json;

public final class ClearCommand extends BaseAction {
   public ClearCommand(CommandClient client, Json json, Mower mower) {
      Intrinsics.checkNotNullParameter(client, "client");
      Intrinsics.checkNotNullParameter(json, "json");
      Intrinsics.checkNotNullParameter(mower, "mower");
      super(client, json, mower);
   }

   public final Object execute(Continuation<? super StatusResponse> continuation) {
      // Sends a StopRequest and suspends for the status reply. The overload without timeout and
      // timestamp leaves them to their declared defaults.
      return this.publishAndReceive(new StopRequest(), StopRequest.Companion.serializer(), continuation);
   }
}
