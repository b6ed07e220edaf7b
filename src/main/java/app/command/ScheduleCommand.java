/*
 * Sends a scheduler configuration to the mower and suspends for its status reply. setScheduler
 * must store a Scheduler before send runs; it returns the command, so the two calls can be
 * chained. send wraps a copy of the stored scheduler, with its sixth property set to null, in a
 * SchedulerRequest. If no scheduler was set, send throws IllegalStateException and nothing is
 * published.
 */
package app.command;

import app.command.payloads.Scheduler;
import app.command.payloads.SchedulerRequest;
import app.command.payloads.StatusResponse;
import app.mower.Mower;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.Json;

public class ScheduleCommand extends BaseAction {
   /**
    * Null until setScheduler is called. send reads it each time it runs, so a later setScheduler
    * changes what the next send publishes.
    */
   public Scheduler scheduler;

   public ScheduleCommand(CommandClient client, Json json, Mower mower) {
      Intrinsics.checkNotNullParameter(client, "client");
      Intrinsics.checkNotNullParameter(json, "json");
      Intrinsics.checkNotNullParameter(mower, "mower");
      super(client, json, mower);
   }

   // Sends a copy of the configured scheduler whose last property is cleared
   public static Object sendScheduled$suspendImpl(ScheduleCommand command, Continuation<? super StatusResponse> continuation) {
      Scheduler scheduler = command.scheduler;
      // Fails before any request is built or published.
      if (scheduler == null) {
         throw new IllegalStateException("Missing scheduler".toString());
      }
      // The first five properties are copied from the original and only the sixth takes null.
      Scheduler copy = scheduler.copy(scheduler.getSlots1(), scheduler.getSlots2(), scheduler.getMode(), scheduler.getSnooze(), scheduler.getIncrementer(), null);
      return command.publishAndReceive(new SchedulerRequest(copy), SchedulerRequest.Companion.serializer(), continuation);
   }

   public final Scheduler getScheduler() {
      return this.scheduler;
   }

   public final ScheduleCommand setScheduler(Scheduler scheduler) {
      Intrinsics.checkNotNullParameter(scheduler, "scheduler");
      this.scheduler = scheduler;
      return this;
   }

   /**
    * Delegates to the static helper, which does the null check, the copy and the publish.
    */
   public Object send(Continuation<? super StatusResponse> continuation) {
      return sendScheduled$suspendImpl(this, continuation);
   }
}
