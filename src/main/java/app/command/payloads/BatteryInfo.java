/*
 * Immutable battery report exchanged in a serial form with short keys: t for temperature, v for
 * voltage, p for charge, nr for the recharge count, c for status and m for the maintenance flag.
 * BatteryInfoSerializer drives both directions through one descriptor whose element order, 0 to 5,
 * matches those keys. write$Self emits the elements. deserialize gathers them into a seen bitmask,
 * which the serialization constructor checks for required keys. Only m is optional and defaults to
 * false; status and m go through their own serializers, the other four through the standard number
 * serializers.
 */
package app.command.payloads;

import app.cache.BoolIntSerializer;
import app.flow.EnumSerializer;
import app.flow.Indexed;
import app.flow.SerializationKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public final class BatteryInfo {
   public final Status status;
   public final int charge;
   public final double temperature;
   public final int numberOfRecharges;
   public final double voltage;
   public final boolean maintenanceCharge;
   /**
    * Shared companion instance; its class shows only constructors.
    */
   public static final BatteryInfo.Companion companion = new BatteryInfo.Companion((DefaultConstructorMarker)null);

   /**
    * The parameter order differs from the field declaration order and follows the serial element
    * order t, v, p, nr, c, m.
    */
   public BatteryInfo(double temperature, double voltage, int charge, int numberOfRecharges, Status status, boolean maintenanceCharge) {
      Intrinsics.checkNotNullParameter(status, "status");
      super();
      this.temperature = temperature;
      this.voltage = voltage;
      this.charge = charge;
      this.numberOfRecharges = numberOfRecharges;
      this.status = status;
      this.maintenanceCharge = maintenanceCharge;
   }

   /**
    * Writes the elements in descriptor order, so indices 0 to 5 line up with the keys in the
    * descriptor.
    */
   public static final void write$Self(BatteryInfo self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Intrinsics.checkNotNullParameter(self, "self");
      Intrinsics.checkNotNullParameter(output, "output");
      Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
      output.encodeDoubleElement(serialDesc, 0, self.temperature);
      output.encodeDoubleElement(serialDesc, 1, self.voltage);
      output.encodeIntElement(serialDesc, 2, self.charge);
      output.encodeIntElement(serialDesc, 3, self.numberOfRecharges);
      output.encodeSerializableElement(serialDesc, 4, BatteryInfo.Status.StatusSerializer.INSTANCE, self.status);
      // m is written only when it is true or the format asks for defaults. A false flag with a
      // format that skips defaults produces no m key, and decoding restores it as false.
      if (self.maintenanceCharge || output.shouldEncodeElementDefault(serialDesc, 5)) {
         output.encodeSerializableElement(serialDesc, 5, BoolIntSerializer.INSTANCE, self.maintenanceCharge);
      }

   }

   public final int getCharge() {
      return this.charge;
   }

   public final boolean isMaintenanceCharge() {
      return this.maintenanceCharge;
   }

   public final int getNumberOfRecharges() {
      return this.numberOfRecharges;
   }

   public final Status getStatus() {
      return this.status;
   }

   public final double getTemperature() {
      return this.temperature;
   }

   public final double getVoltage() {
      return this.voltage;
   }

   // Deserialization constructor: set bits in seen mark the fields present in the input
   public BatteryInfo(int seen, double temperature, double voltage, int charge, int numberOfRecharges, Status status, boolean maintenanceCharge, SerializationConstructorMarker marker) {
      // Required keys are checked in element order, so the lowest missing index is the one
      // reported. For example, seen 28 (bits 4, 8 and 16) lacks t and v, and the exception names
      // t.
      if ((seen & 1) == 0) {
         throw new MissingFieldException("t");
      } else {
         this.temperature = temperature;
         if ((seen & 2) == 0) {
            throw new MissingFieldException("v");
         } else {
            this.voltage = voltage;
            if ((seen & 4) == 0) {
               throw new MissingFieldException("p");
            } else {
               this.charge = charge;
               if ((seen & 8) == 0) {
                  throw new MissingFieldException("nr");
               } else {
                  this.numberOfRecharges = numberOfRecharges;
                  if ((seen & 16) == 0) {
                     throw new MissingFieldException("c");
                  } else {
                     this.status = status;
                     // When bit 32 is absent, the flag takes its default of false, which is what
                     // makes m the only optional key.
                     if ((seen & 32) != 0) {
                        this.maintenanceCharge = maintenanceCharge;
                     } else {
                        this.maintenanceCharge = false;
                     }

                  }
               }
            }
         }
      }
   }

   @Override
   public boolean equals(Object other) {
      // Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
      // unlike the == operator.
      if (this != other) {
         if (other instanceof BatteryInfo) {
            BatteryInfo info = (BatteryInfo)other;
            if (Double.compare(this.temperature, info.temperature) == 0 && Double.compare(this.voltage, info.voltage) == 0 && this.charge == info.charge && this.numberOfRecharges == info.numberOfRecharges && Intrinsics.areEqual(this.status, info.status) && this.maintenanceCharge == info.maintenanceCharge) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Folds each field in serial order as result * 31 + value, with the boolean counting as 1 or
      // 0. Double.hashCode matches Double.compare equality, so objects that are equal under equals
      // hash alike.
      int result = Double.hashCode(this.temperature);
      result = (result * 31 + Double.hashCode(this.voltage)) * 31 + this.charge;
      result = (result * 31 + this.numberOfRecharges) * 31;
      Status currentStatus = this.status;
      result = (result + (currentStatus != null ? currentStatus.hashCode() : 0)) * 31;
      return result + (this.maintenanceCharge ? 1 : 0);
   }

   @Override
   public String toString() {
      return "BatteryInfo(temperature=" + this.temperature + ", voltage=" + this.voltage + ", charge=" + this.charge + ", numberOfRecharges=" + this.numberOfRecharges + ", status=" + this.status + ", maintenanceCharge=" + this.maintenanceCharge + ")";
   }

   @Serializable(
      with = BatteryInfo.Status.StatusSerializer.class
   )
   public static enum Status implements Indexed {
      OK(0),
      CHARGING(1),
      ERROR(2);

      public final int code;

      private Status(int code) {
         this.code = code;
      }

      @Override
      public int index() {
         return this.code;
      }

      /**
       * Singleton serializer for Status, used as element 4 in write$Self, deserialize and
       * childSerializers.
       */
      public static final class StatusSerializer extends EnumSerializer<BatteryInfo.Status> {
         public static final BatteryInfo.Status.StatusSerializer INSTANCE = new BatteryInfo.Status.StatusSerializer();

         public StatusSerializer() {
            super("BatteryInfo.Status", BatteryInfo.Status.values(), SerializationKt.enumIds(BatteryInfo.Status.values()));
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

   /**
    * Encoding wraps write$Self in a begin/end structure pair. Decoding reads the elements and
    * rebuilds an instance through the seen-mask constructor.
    */
   public static final class BatteryInfoSerializer implements GeneratedSerializer<BatteryInfo> {
      public static final BatteryInfo.BatteryInfoSerializer INSTANCE = new BatteryInfo.BatteryInfoSerializer();
      public static final SerialDescriptor descriptor;

      @Override
      public void serialize(Encoder encoder, BatteryInfo value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor desc = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(desc);
         BatteryInfo.write$Self(value, output, desc);
         output.endStructure(desc);
      }

      @Override
      public BatteryInfo deserialize(Decoder decoder) {
         // Collects bit 2^n for each decoded element n; the constructor reads it to check which
         // keys were present.
         int bitMask0 = 0;
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor desc = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(desc);
         BatteryInfo.Status status;
         double t;
         double v;
         int p;
         int nr;
         boolean m;
         // When decodeSequentially is false, elements are read by index in a loop until the end
         // marker. When it is true, all six are read in order without indices.
         if (!input.decodeSequentially()) {
            // Start values for elements that may never arrive. Only the false for m can survive,
            // because the constructor rejects any other absent element.
            status = null;
            t = 0.0;
            v = 0.0;
            p = 0;
            m = false;
            nr = 0;
            boolean done = false;
            while (!done) {
               int index = input.decodeElementIndex(desc);
               switch(index) {
                  // -1 is the decoder's end-of-structure marker.
                  case -1:
                     done = true;
                     break;
                  case 0:
                     t = input.decodeDoubleElement(desc, 0);
                     bitMask0 |= 1;
                     break;
                  case 1:
                     v = input.decodeDoubleElement(desc, 1);
                     bitMask0 |= 2;
                     break;
                  case 2:
                     p = input.decodeIntElement(desc, 2);
                     bitMask0 |= 4;
                     break;
                  case 3:
                     nr = input.decodeIntElement(desc, 3);
                     bitMask0 |= 8;
                     break;
                  case 4:
                     // The status read so far is passed as the previous value, so a repeated c key
                     // is decoded with the earlier one available.
                     status = (BatteryInfo.Status)input.decodeSerializableElement(desc, 4, BatteryInfo.Status.StatusSerializer.INSTANCE, status);
                     bitMask0 |= 16;
                     break;
                  case 5:
                     m = ((Boolean)input.decodeSerializableElement(desc, 5, BoolIntSerializer.INSTANCE, Boolean.valueOf(m))).booleanValue();
                     bitMask0 |= 32;
                     break;
                  // An index outside 0 to 5 stops decoding with UnknownFieldException.
                  default:
                     throw new UnknownFieldException(index);
               }
            }
         } else {
            t = input.decodeDoubleElement(desc, 0);
            v = input.decodeDoubleElement(desc, 1);
            p = input.decodeIntElement(desc, 2);
            nr = input.decodeIntElement(desc, 3);
            status = (BatteryInfo.Status)input.decodeSerializableElement(desc, 4, BatteryInfo.Status.StatusSerializer.INSTANCE, null);
            m = ((Boolean)input.decodeSerializableElement(desc, 5, BoolIntSerializer.INSTANCE, Boolean.FALSE)).booleanValue();
            // In sequential mode every element has been read, so all bits are set and no required
            // key counts as missing.
            bitMask0 = Integer.MAX_VALUE;
         }

         // The structure is closed before construction, so a missing required key is reported only
         // after the input has been consumed.
         input.endStructure(desc);
         return new BatteryInfo(bitMask0, t, v, p, nr, status, m, (SerializationConstructorMarker)null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }

      @Override
      public KSerializer<?>[] childSerializers() {
         // The order must match descriptor elements 0 to 5. status and m use the same serializers
         // as write$Self and deserialize.
         KSerializer<?>[] serializers = new KSerializer<?>[]{DoubleSerializer.INSTANCE, DoubleSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, BatteryInfo.Status.StatusSerializer.INSTANCE, BoolIntSerializer.INSTANCE};
         return serializers;
      }

      static {
         // Declares six elements, with a flag saying whether each is optional. Only m is optional,
         // which matches the constructor's default for bit 32.
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.BatteryInfo", INSTANCE, 6);
         serialDescriptor.addElement("t", false);
         serialDescriptor.addElement("v", false);
         serialDescriptor.addElement("p", false);
         serialDescriptor.addElement("nr", false);
         serialDescriptor.addElement("c", false);
         serialDescriptor.addElement("m", true);
         descriptor = serialDescriptor;
      }
   }
}
