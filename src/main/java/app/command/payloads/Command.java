/*
 * Base message sent to a mower: a command identifier plus a serial number, local time, date and
 * request id, which may all be null except the identifier. prepare, or prepareRaw with raw values,
 * fills those four fields in place and returns the same object, so a command can be built from its
 * identifier alone and stamped just before sending. The $default helpers supply the current
 * instant and a null request id when their mask bits are set. Serialization always writes cmd, and
 * writes each other field only when it is non-null or the format encodes defaults.
 */
package app.command.payloads;

import app.flow.EnumSerializer;
import app.flow.Indexed;
import app.flow.SerializationKt;
import app.mower.Mower;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;

@Serializable
public class Command {
   public final CommandIdentifier commandIdentifier;
   /**
    * These four fields are mutable so that prepareRaw can stamp them after construction.
    */
   public String date;
   public Integer requestId;
   public String serialNumber;
   public String time;
   public static final Command.Companion INSTANCE_COMPANION = new Command.Companion((DefaultConstructorMarker)null);

   public Command(CommandIdentifier commandIdentifier, String serialNumber, String time, String date, Integer requestId) {
      Intrinsics.checkNotNullParameter(commandIdentifier, "commandIdentifier");
      super();
      this.commandIdentifier = commandIdentifier;
      this.serialNumber = serialNumber;
      this.time = time;
      this.date = date;
      this.requestId = requestId;
   }

   // Default-arguments constructor: set bits in mask replace the matching argument with null
   public Command(CommandIdentifier commandIdentifier, String serialNumber, String time, String date, Integer requestId, int mask, DefaultConstructorMarker marker) {
      // Bit 1, the identifier, is never cleared because the identifier may not be null. Bits 2, 4,
      // 8 and 16 null serialNumber, time, date and requestId, so mask 30 keeps only the
      // identifier.
      if ((mask & 2) != 0) {
         serialNumber = (String)null;
      }

      if ((mask & 4) != 0) {
         time = (String)null;
      }

      if ((mask & 8) != 0) {
         date = (String)null;
      }

      if ((mask & 16) != 0) {
         requestId = (Integer)null;
      }

      this(commandIdentifier, serialNumber, time, date, requestId);
   }

   public static final void write$Self(Command self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Intrinsics.checkNotNullParameter(self, "self");
      Intrinsics.checkNotNullParameter(output, "output");
      Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
      output.encodeSerializableElement(serialDesc, 0, Command.CommandIdentifier.CommandIdentifierSerializer.INSTANCE, self.commandIdentifier);
      // With a format that skips defaults, an unprepared command serializes to its identifier
      // alone, because all four of these fields are still null.
      if (!Intrinsics.areEqual(self.serialNumber, (Object)null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
         output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.serialNumber);
      }

      if (!Intrinsics.areEqual(self.time, (Object)null) || output.shouldEncodeElementDefault(serialDesc, 2)) {
         output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.time);
      }

      if (!Intrinsics.areEqual(self.date, (Object)null) || output.shouldEncodeElementDefault(serialDesc, 3)) {
         output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, self.date);
      }

      if (!Intrinsics.areEqual(self.requestId, (Object)null) || output.shouldEncodeElementDefault(serialDesc, 4)) {
         output.encodeNullableSerializableElement(serialDesc, 4, IntSerializer.INSTANCE, self.requestId);
      }

   }

   public final Integer getRequestId() {
      return this.requestId;
   }

   /**
    * Mask bit 2 means timestamp was omitted and becomes the current instant; bit 4 means requestId
    * was omitted and becomes null. A non-null marker signals a super call with defaults, which is
    * rejected.
    */
   public static Command prepare$default(Command command, Mower mower, Instant timestamp, Integer requestId, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: prepare");
      }

      if ((mask & 2) != 0) {
         timestamp = Instant.now();
         Intrinsics.checkNotNullExpressionValue(timestamp, "Instant.now()");
      }

      if ((mask & 4) != 0) {
         requestId = (Integer)null;
      }

      return command.prepare(mower, timestamp, requestId);
   }

   /**
    * Reads the serial number and time zone from the mower and hands off to prepareRaw, so both
    * paths share the same formatting and id rules.
    */
   public final Command prepare(Mower mower, Instant timestamp, Integer requestId) {
      Intrinsics.checkNotNullParameter(mower, "mower");
      Intrinsics.checkNotNullParameter(timestamp, "timestamp");
      return this.prepareRaw(mower.getSerialNumber(), mower.getTimeZone(), timestamp, requestId);
   }

   /**
    * Same scheme shifted by one position because of the extra timezone parameter: bit 4 is
    * timestamp and bit 8 is requestId.
    */
   public static Command prepareRaw$default(Command command, String serialNumber, DateTimeZone timezone, Instant timestamp, Integer requestId, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: prepareRaw");
      }

      if ((mask & 4) != 0) {
         timestamp = Instant.now();
         Intrinsics.checkNotNullExpressionValue(timestamp, "Instant.now()");
      }

      if ((mask & 8) != 0) {
         requestId = (Integer)null;
      }

      return command.prepareRaw(serialNumber, timezone, timestamp, requestId);
   }

   // Stamps the command with the mower's serial, local time and date, and a request id (random when none is given)
   public final Command prepareRaw(String serialNumber, DateTimeZone timezone, Instant timestamp, Integer requestId) {
      Intrinsics.checkNotNullParameter(serialNumber, "serialNumber");
      Intrinsics.checkNotNullParameter(timezone, "timezone");
      Intrinsics.checkNotNullParameter(timestamp, "timestamp");
      this.serialNumber = serialNumber;
      // Time and date are rendered in the given zone. For example, an instant of 23:30 UTC with a
      // UTC+2 zone gives time 01:30:00 and the next day's date.
      this.time = timestamp.toString(DateTimeFormat.forPattern("HH:mm:ss").withZone(timezone));
      this.date = timestamp.toString(DateTimeFormat.forPattern("dd/MM/yyyy").withZone(timezone));
      // A given id is kept as is. Otherwise one is drawn from 1024 to 65534, because the upper
      // bound of nextInt is exclusive.
      if (requestId != null) {
         this.requestId = requestId.intValue();
      } else {
         this.requestId = Random.Default.nextInt(1024, 65535);
      }

      // Returns the same instance it changed, so preparing it again overwrites the earlier serial,
      // time, date and id.
      return this;
   }

   // Deserialization constructor: set bits in seen mark the fields present in the input
   public Command(int seen, CommandIdentifier commandIdentifier, String serialNumber, String time, String date, Integer requestId, SerializationConstructorMarker marker) {
      // Only cmd is required; each absent optional key leaves its field null.
      if ((seen & 1) == 0) {
         throw new MissingFieldException("cmd");
      } else {
         this.commandIdentifier = commandIdentifier;
         if ((seen & 2) != 0) {
            this.serialNumber = serialNumber;
         } else {
            this.serialNumber = (String)null;
         }

         if ((seen & 4) != 0) {
            this.time = time;
         } else {
            this.time = (String)null;
         }

         if ((seen & 8) != 0) {
            this.date = date;
         } else {
            this.date = (String)null;
         }

         if ((seen & 16) != 0) {
            this.requestId = requestId;
         } else {
            this.requestId = null;
         }

      }
   }

   @Serializable(
      with = Command.CommandIdentifier.CommandIdentifierSerializer.class
   )
   public static enum CommandIdentifier implements Indexed {
      /**
       * The codes run from 0 to 9 in declaration order, and index() returns them.
       */
      PING(0),
      START(1),
      STOP(2),
      HOME(3),
      ZONE_SEARCH(4),
      LOCK(5),
      UNLOCK(6),
      RESET_LOG(7),
      PAUSE_OVER_WIRE(8),
      SAFE_GO_HOME(9);

      public final int code;

      private CommandIdentifier(int code) {
         this.code = code;
      }

      @Override
      public int index() {
         return this.code;
      }

      /**
       * Singleton used for element 0 in write$Self, built from all identifiers and their enumIds.
       */
      public static final class CommandIdentifierSerializer extends EnumSerializer<Command.CommandIdentifier> {
         public static final Command.CommandIdentifier.CommandIdentifierSerializer INSTANCE = new Command.CommandIdentifier.CommandIdentifierSerializer();

         public CommandIdentifierSerializer() {
            super("CommandIdentifier", Command.CommandIdentifier.values(), SerializationKt.enumIds(Command.CommandIdentifier.values()));
         }
      }
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
