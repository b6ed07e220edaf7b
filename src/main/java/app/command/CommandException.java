/*
 * Checked I/O exception for command failures, carrying a message and an optional cause. The
 * one-argument form passes a null cause.
 */
package app.command;

import java.io.IOException;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class CommandException extends IOException {
   public CommandException(String message, Throwable cause) {
      super(message, cause);
   }

   public CommandException(String message) {
      this(message, null);
   }

   // Default-arguments constructor: set bits in mask replace the matching argument with null
   public CommandException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
      // Bit 1 drops the message and bit 2 drops the cause, so mask 3 yields an exception with
      // neither.
      if ((mask & 1) != 0) {
         message = null;
      }

      if ((mask & 2) != 0) {
         cause = (Throwable)null;
      }

      this(message, cause);
   }
}
