/*
 * Unchecked exception that carries the scheduler involved, an int value and a retry limit. No
 * message is set, so callers read these fields instead.
 */
package app.mower;

import kotlin.jvm.internal.Intrinsics;

public final class SchedulerException extends RuntimeException
{
  public final MowerScheduler scheduler;
  public final int value;
  public final int maxRetries;

  public SchedulerException(final MowerScheduler scheduler, final int value, final int maxRetries) {
    Intrinsics.checkNotNullParameter(scheduler, "scheduler");
    this.scheduler = scheduler;
    this.value = value;
    this.maxRetries = maxRetries;
  }

  public final int getMaxRetries() {
    return this.maxRetries;
  }
}
