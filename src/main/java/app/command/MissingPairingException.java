/*
 * Command failure raised when a mower has no pairing; the affected mower is kept on the exception.
 */
package app.command;

import app.mower.Mower;
import kotlin.jvm.internal.Intrinsics;

public final class MissingPairingException extends CommandException {
   public final Mower mower;

   public MissingPairingException(Mower mower) {
      Intrinsics.checkNotNullParameter(mower, "mower");
      super("Missing pairing with device", null);
      this.mower = mower;
   }
}
