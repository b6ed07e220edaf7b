package app.command;

import app.command.payloads.HomeRequest;
import app.command.payloads.StatusResponse;
import app.mower.Mower;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.Json;

public final class RequestCommand extends BaseAction {
   public RequestCommand(CommandClient client, Json json, Mower mower) {
      Intrinsics.checkNotNullParameter(client, "client");
      Intrinsics.checkNotNullParameter(json, "json");
      Intrinsics.checkNotNullParameter(mower, "mower");
      super(client, json, mower);
   }

   /**
    * Sends a HomeRequest and suspends until the mower answers with a status. The overload
    * without timeout and timestamp leaves them unset, so their declared defaults apply.
    */
   public final Object execute(Continuation<? super StatusResponse> continuation) {
      return this.publishAndReceive(new HomeRequest(), HomeRequest.Companion.serializer(), continuation);
   }
}
