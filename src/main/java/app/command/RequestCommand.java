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
    * Sends a HomeRequest and suspends until the mower answers with a status. Mask 12 (4 + 8)
    * leaves the 0L and null arguments unset, so their declared defaults apply.
    */
   public final Object execute(Continuation<? super StatusResponse> continuation) {
      return BaseAction.publishAndReceive$default(this, new HomeRequest(), HomeRequest.Companion.serializer(), 0L, null, continuation, 12, null);
   }
}
