/*
 * Models a module configuration payload with four optional sections (cellular with an optional geo
 * fence, digital fence, height adjustment and ultrasonic) and converts it to and from a serial
 * form through kotlinx.serialization. Each type pairs immutable final fields with a nested
 * Serializer whose static descriptor lists serial names in element index order. On output,
 * serialize opens a structure, delegates to the type's static writeSelf and closes it. On input,
 * deserialize reads elements into locals, records a bitmask of the indices it saw, and passes that
 * mask to a constructor that throws MissingFieldException for any absent required key. Decoding a
 * ModulesConfig recurses into the section serializers, and Cellular recurses into GeoFence, along
 * the same path.
 */
package app.command.payloads;

import app.mower.Location2;
import app.cache.BoolIntSerializer;
import app.cache.LocationArraySerializer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

/**
 * All four sections are nullable and flagged optional in the descriptor, so an empty object
 * decodes to an instance with every section null, which is the same value the no-argument
 * constructor builds.
 */
@Serializable
public final class ModulesConfig {
   public static final Companion Companion = new Companion(null);
   /**
    * Serial name "4G", element index 0; the indices 0 to 3 of these four fields come from the
    * descriptor order and are shared by writeSelf, deserialize and the mask bits 1, 2, 4 and 8.
    */
   public final ModulesConfig.Cellular cellular;
   public final ModulesConfig.DigitalFence digitalFence;
   public final ModulesConfig.HeightAdjustment heightAdjustment;
   public final ModulesConfig.Ultrasonic ultrasonic;

   // Optional modules are written only when set or when the format asks for defaults.
   public static final void writeSelf(ModulesConfig self, CompositeEncoder output, SerialDescriptor serialDesc) {
      // The areEqual test against null is a plain null check; when shouldEncodeElementDefault
      // returns true for a null section, an explicit null is written through
      // encodeNullableSerializableElement.
      if (!Intrinsics.areEqual(self.cellular, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
         // Index 0 must match the position of "4G" in Serializer's descriptor; changing one
         // without the other writes the value under the wrong key.
         output.encodeNullableSerializableElement(serialDesc, 0, Cellular.Serializer.INSTANCE, self.cellular);
      }

      if (!Intrinsics.areEqual(self.digitalFence, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
         output.encodeNullableSerializableElement(serialDesc, 1, DigitalFence.Serializer.INSTANCE, self.digitalFence);
      }

      if (!Intrinsics.areEqual(self.heightAdjustment, null) || output.shouldEncodeElementDefault(serialDesc, 2)) {
         output.encodeNullableSerializableElement(serialDesc, 2, HeightAdjustment.Serializer.INSTANCE, self.heightAdjustment);
      }

      if (!Intrinsics.areEqual(self.ultrasonic, null) || output.shouldEncodeElementDefault(serialDesc, 3)) {
         output.encodeNullableSerializableElement(serialDesc, 3, Ultrasonic.Serializer.INSTANCE, self.ultrasonic);
      }

   }

   /**
    * Passing 15 (bits 1, 2, 4 and 8 all set) to the mask constructor makes every section null, so
    * new ModulesConfig() equals new ModulesConfig(null, null, null, null).
    */
   public ModulesConfig() {
      this(null, null, null, null, 15, null);
   }

   /**
    * Stores the four sections exactly as given; nothing is checked, and null stands for an absent
    * section.
    */
   public ModulesConfig(ModulesConfig.Cellular cellular, ModulesConfig.DigitalFence digitalFence, ModulesConfig.HeightAdjustment heightAdjustment, ModulesConfig.Ultrasonic ultrasonic) {
      this.cellular = cellular;
      this.digitalFence = digitalFence;
      this.heightAdjustment = heightAdjustment;
      this.ultrasonic = ultrasonic;
   }

   // Each set bit of defaultsMask replaces the matching argument with null.
   public ModulesConfig(ModulesConfig.Cellular cellular, ModulesConfig.DigitalFence digitalFence, ModulesConfig.HeightAdjustment heightAdjustment, ModulesConfig.Ultrasonic ultrasonic, int defaultsMask, DefaultConstructorMarker marker) {
      // For example, a mask of 5 (bits 1 and 4) nulls cellular and heightAdjustment and keeps
      // digitalFence and ultrasonic as passed; the marker argument is not read.
      this((defaultsMask & 1) != 0 ? null : cellular, (defaultsMask & 2) != 0 ? null : digitalFence, (defaultsMask & 4) != 0 ? null : heightAdjustment, (defaultsMask & 8) != 0 ? null : ultrasonic);
   }

   // Used by the serializer; each bit of seenMask marks a field that was read.
   public ModulesConfig(int seenMask, ModulesConfig.Cellular cellular, ModulesConfig.DigitalFence digitalFence, ModulesConfig.HeightAdjustment heightAdjustment, ModulesConfig.Ultrasonic ultrasonic, SerializationConstructorMarker marker) {
      // A clear bit means the key was absent, and since all four keys are optional the field falls
      // back to null instead of throwing; the sequential decode path passes Integer.MAX_VALUE,
      // which sets every bit.
      if ((seenMask & 1) != 0) {
         this.cellular = cellular;
      } else {
         this.cellular = null;
      }

      if ((seenMask & 2) != 0) {
         this.digitalFence = digitalFence;
      } else {
         this.digitalFence = null;
      }

      if ((seenMask & 4) != 0) {
         this.heightAdjustment = heightAdjustment;
      } else {
         this.heightAdjustment = null;
      }

      if ((seenMask & 8) != 0) {
         this.ultrasonic = ultrasonic;
      } else {
         this.ultrasonic = null;
      }

   }

   @Override
   public boolean equals(Object other) {
      // Identity returns true at once; otherwise another ModulesConfig is equal only when all four
      // sections are equal, and two nulls count as equal through Intrinsics.areEqual.
      if (this != other) {
         if (other instanceof ModulesConfig) {
            ModulesConfig config = (ModulesConfig)other;
            if (!Intrinsics.areEqual(this.cellular, config.cellular) || !Intrinsics.areEqual(this.digitalFence, config.digitalFence) || !Intrinsics.areEqual(this.heightAdjustment, config.heightAdjustment) || !Intrinsics.areEqual(this.ultrasonic, config.ultrasonic)) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      ModulesConfig.Cellular cellular = this.cellular;
      // ultrasonicHash starts at 0, so its null case needs no else branch, unlike the other three
      // sections.
      int ultrasonicHash = 0;
      int cellularHash;
      if (cellular != null) {
         cellularHash = cellular.hashCode();
      } else {
         cellularHash = 0;
      }

      ModulesConfig.DigitalFence digitalFence = this.digitalFence;
      int digitalFenceHash;
      if (digitalFence != null) {
         digitalFenceHash = digitalFence.hashCode();
      } else {
         digitalFenceHash = 0;
      }

      ModulesConfig.HeightAdjustment heightAdjustment = this.heightAdjustment;
      int heightAdjustmentHash;
      if (heightAdjustment != null) {
         heightAdjustmentHash = heightAdjustment.hashCode();
      } else {
         heightAdjustmentHash = 0;
      }

      ModulesConfig.Ultrasonic ultrasonic = this.ultrasonic;
      if (ultrasonic != null) {
         ultrasonicHash = ultrasonic.hashCode();
      }

      // Combines the four hashes with multiplier 31 in field order; with only heightAdjustment set
      // to height 7 this gives ((0*31+0)*31+7)*31+0 = 217, and with all sections null it gives 0.
      return (((cellularHash * 31 + digitalFenceHash) * 31 + heightAdjustmentHash) * 31) + ultrasonicHash;
   }

   @Override
   public String toString() {
      // Absent sections print as null through string concatenation, and present ones print through
      // their own toString.
      return "ModulesConfig(cellular=" + this.cellular + ", digitalFence=" + this.digitalFence + ", heightAdjustment=" + this.heightAdjustment + ", ultrasonic=" + this.ultrasonic + ")";
   }

   /**
    * Cellular section: a required flag under key "enabled" plus an optional GeoFence under key
    * "geo".
    */
   @Serializable
   public static final class Cellular {
      public static final Companion Companion = new Companion(null);
      /**
       * Required on input; it is encoded and decoded through BoolIntSerializer rather than as a
       * plain boolean element.
       */
      public final boolean enabled;
      public final ModulesConfig.Cellular.GeoFence geoFence;

      // The geo fence is written only when set or when the format asks for defaults.
      public static final void writeSelf(ModulesConfig.Cellular self, CompositeEncoder output, SerialDescriptor serialDesc) {
         // Always written, because the key is required and the field cannot be null; the boolean
         // is boxed to pass through the serializer.
         output.encodeSerializableElement(serialDesc, 0, BoolIntSerializer.INSTANCE, self.enabled);
         if (!Intrinsics.areEqual(self.geoFence, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
            output.encodeNullableSerializableElement(serialDesc, 1, GeoFence.Serializer.INSTANCE, self.geoFence);
         }

      }

      // Used by the serializer; "enabled" is required, the geo fence is optional.
      public Cellular(int seenMask, boolean enabled, ModulesConfig.Cellular.GeoFence geoFence, SerializationConstructorMarker marker) {
         if ((seenMask & 1) != 0) {
            this.enabled = enabled;
         } else {
            // The exception carries the serial key rather than a Java field name, so the message
            // names the key that was missing from the input.
            throw new MissingFieldException("enabled");
         }

         if ((seenMask & 2) != 0) {
            this.geoFence = geoFence;
         } else {
            this.geoFence = null;
         }

      }

      @Override
      public boolean equals(Object other) {
         if (this != other) {
            if (other instanceof ModulesConfig.Cellular) {
               ModulesConfig.Cellular cellular = (ModulesConfig.Cellular)other;
               // Equal when the flag and the geo fence both match; a null fence equals only
               // another null fence.
               if (this.enabled != cellular.enabled || !Intrinsics.areEqual(this.geoFence, cellular.geoFence)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         return true;
      }

      @Override
      public int hashCode() {
         int enabledHash = this.enabled ? 1 : 0;
         ModulesConfig.Cellular.GeoFence geoFence = this.geoFence;
         int geoFenceHash;
         if (geoFence != null) {
            geoFenceHash = geoFence.hashCode();
         } else {
            geoFenceHash = 0;
         }

         // Example: enabled true with no geo fence gives 1*31+0 = 31, and enabled false with no
         // fence gives 0.
         return enabledHash * 31 + geoFenceHash;
      }

      @Override
      public String toString() {
         return "Cellular(enabled=" + this.enabled + ", geoFence=" + this.geoFence + ")";
      }

      /**
       * A location and a radius under keys "coo" and "rad"; both keys must be present on input,
       * although each value may be null.
       */
      @Serializable
      public static final class GeoFence {
         public static final ModulesConfig.Cellular.GeoFence.Companion Companion = new ModulesConfig.Cellular.GeoFence.Companion(null);
         public final Location2 location;
         public final Integer radius;

         /**
          * Both elements are written every time, even when null, because neither key is optional;
          * the location goes through LocationArraySerializer and the radius through IntSerializer,
          * each as a nullable element.
          */
         public static final void writeSelf(ModulesConfig.Cellular.GeoFence self, CompositeEncoder output, SerialDescriptor serialDesc) {
            output.encodeNullableSerializableElement(serialDesc, 0, LocationArraySerializer.INSTANCE, self.location);
            output.encodeNullableSerializableElement(serialDesc, 1, IntSerializer.INSTANCE, self.radius);
         }

         // Used by the serializer; both fields are required.
         public GeoFence(int seenMask, Location2 location, Integer radius, SerializationConstructorMarker marker) {
            if ((seenMask & 1) != 0) {
               this.location = location;
            } else {
               // The message names the serial key "coo", not the Java field location, so log
               // searches must use the wire name.
               throw new MissingFieldException("coo");
            }

            if ((seenMask & 2) != 0) {
               this.radius = radius;
            } else {
               // Checked after location, so when both keys are missing only "coo" is reported.
               throw new MissingFieldException("rad");
            }

         }

         @Override
         public boolean equals(Object other) {
            if (this != other) {
               if (other instanceof ModulesConfig.Cellular.GeoFence) {
                  ModulesConfig.Cellular.GeoFence geoFence = (ModulesConfig.Cellular.GeoFence)other;
                  // Both fields are compared with Intrinsics.areEqual, so a null location or
                  // radius equals only another null in the same field.
                  if (!Intrinsics.areEqual(this.location, geoFence.location) || !Intrinsics.areEqual(this.radius, geoFence.radius)) {
                     return false;
                  }
               } else {
                  return false;
               }
            }

            return true;
         }

         @Override
         public int hashCode() {
            Location2 location = this.location;
            int radiusHash = 0;
            int locationHash;
            if (location != null) {
               locationHash = location.hashCode();
            } else {
               locationHash = 0;
            }

            Integer radius = this.radius;
            if (radius != null) {
               radiusHash = radius.hashCode();
            }

            // Example: a null location with radius 5 gives 0*31+5 = 5, because an Integer hashes
            // to its int value.
            return locationHash * 31 + radiusHash;
         }

         @Override
         public String toString() {
            return "GeoFence(location=" + this.location + ", radius=" + this.radius + ")";
         }

         /**
          * Holds no members; the DefaultConstructorMarker overload only forwards to the
          * no-argument constructor so the static field above can build it by passing null.
          */
         public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
               this();
            }
         }

         /**
          * INSTANCE is declared before the static block, so it is already set when the descriptor
          * constructor receives it; moving the block above the field would hand the descriptor a
          * null serializer.
          */
         public static final class Serializer implements GeneratedSerializer<ModulesConfig.Cellular.GeoFence> {
            public static final ModulesConfig.Cellular.GeoFence.Serializer INSTANCE = new ModulesConfig.Cellular.GeoFence.Serializer();
            public static final SerialDescriptor descriptor;

            static {
               // Declares two elements at indices 0 and 1, both flagged not optional by false,
               // which matches the required-key checks in the mask constructor.
               PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesConfig.Cellular.GeoFence", INSTANCE, 2);
               serialDescriptor.addElement("coo", false);
               serialDescriptor.addElement("rad", false);
               descriptor = serialDescriptor;
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
               return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override
            public SerialDescriptor getDescriptor() {
               return descriptor;
            }

            @Override
            public KSerializer<?>[] childSerializers() {
               // The order must match the descriptor indices; both children are wrapped with
               // getNullable because either value may be null.
               KSerializer<?>[] serializers = new KSerializer[]{BuiltinSerializersKt.getNullable(LocationArraySerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE)};
               return serializers;
            }

            @Override
            public ModulesConfig.Cellular.GeoFence deserialize(Decoder decoder) {
               Location2 location;
               Integer radius;
               int seenMask;
               SerialDescriptor desc = descriptor;
               CompositeDecoder input = decoder.beginStructure(desc);
               // When the format reports sequential decoding, elements are read in index order
               // without asking for indices, and Integer.MAX_VALUE sets every mask bit so the
               // required-key checks pass.
               boolean sequential = input.decodeSequentially();
               if (sequential) {
                  location = input.decodeNullableSerializableElement(desc, 0, LocationArraySerializer.INSTANCE, null);
                  radius = input.decodeNullableSerializableElement(desc, 1, IntSerializer.INSTANCE, null);
                  seenMask = Integer.MAX_VALUE;
               } else {
                  location = null;
                  radius = null;
                  seenMask = 0;
                  boolean reading = true;

                  while (reading) {
                     // decodeElementIndex returns the index of the next key present, or -1 when
                     // the structure ends; any index other than 0 or 1 throws
                     // UnknownFieldException.
                     int index = input.decodeElementIndex(desc);
                     if (index != -1) {
                        if (index != 0) {
                           if (index != 1) {
                              throw new UnknownFieldException(index);
                           }

                           // The current local is passed as the previous value, so a repeated
                           // "rad" key is decoded again over the earlier value and bit 2 is simply
                           // set again.
                           radius = input.decodeNullableSerializableElement(desc, 1, IntSerializer.INSTANCE, radius);
                           seenMask |= 2;
                        } else {
                           location = input.decodeNullableSerializableElement(desc, 0, LocationArraySerializer.INSTANCE, location);
                           seenMask |= 1;
                        }
                     } else {
                        reading = false;
                     }
                  }
               }

               // The constructor is called only after endStructure, so a missing key is reported
               // only once the whole structure has been read.
               input.endStructure(desc);
               return new ModulesConfig.Cellular.GeoFence(seenMask, location, radius, null);
            }

            @Override
            public void serialize(Encoder encoder, ModulesConfig.Cellular.GeoFence value) {
               SerialDescriptor desc = descriptor;
               CompositeEncoder output = encoder.beginStructure(desc);
               // writeSelf must run between beginStructure and endStructure so its elements land
               // inside this object's structure.
               ModulesConfig.Cellular.GeoFence.writeSelf(value, output, desc);
               output.endStructure(desc);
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

      public static final class Serializer implements GeneratedSerializer<ModulesConfig.Cellular> {
         public static final ModulesConfig.Cellular.Serializer INSTANCE = new ModulesConfig.Cellular.Serializer();
         public static final SerialDescriptor descriptor;

         static {
            // Two elements: "enabled" at index 0 and "geo" at index 1.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesConfig.Cellular", INSTANCE, 2);
            serialDescriptor.addElement("enabled", false);
            // "geo" is flagged optional (true), so its absence leaves geoFence null, while
            // "enabled" is flagged false and is required.
            serialDescriptor.addElement("geo", true);
            descriptor = serialDescriptor;
         }

         @Override
         public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
         }

         @Override
         public SerialDescriptor getDescriptor() {
            return descriptor;
         }

         @Override
         public KSerializer<?>[] childSerializers() {
            // BoolIntSerializer is listed as is, not wrapped with getNullable, because enabled is
            // a non-null boolean; the geo fence serializer is wrapped because that section may be
            // null.
            KSerializer<?>[] serializers = new KSerializer[]{BoolIntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(GeoFence.Serializer.INSTANCE)};
            return serializers;
         }

         @Override
         public ModulesConfig.Cellular deserialize(Decoder decoder) {
            boolean enabled;
            ModulesConfig.Cellular.GeoFence geoFence;
            int seenMask;
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean sequential = input.decodeSequentially();
            if (sequential) {
               // Boolean.FALSE is only the previous value handed to the element decode; the result
               // comes from the input and is unboxed.
               enabled = input.decodeSerializableElement(desc, 0, BoolIntSerializer.INSTANCE, Boolean.FALSE).booleanValue();
               geoFence = input.decodeNullableSerializableElement(desc, 1, GeoFence.Serializer.INSTANCE, null);
               seenMask = Integer.MAX_VALUE;
            } else {
               enabled = false;
               geoFence = null;
               seenMask = 0;
               boolean reading = true;

               while (reading) {
                  int index = input.decodeElementIndex(desc);
                  if (index != -1) {
                     if (index != 0) {
                        if (index != 1) {
                           throw new UnknownFieldException(index);
                        }

                        geoFence = input.decodeNullableSerializableElement(desc, 1, GeoFence.Serializer.INSTANCE, geoFence);
                        seenMask |= 2;
                     } else {
                        // The running value is passed back in, the unboxed result replaces the
                        // local, and bit 1 marks the required key as seen.
                        enabled = input.decodeSerializableElement(desc, 0, BoolIntSerializer.INSTANCE, enabled).booleanValue();
                        seenMask |= 1;
                     }
                  } else {
                     reading = false;
                  }
               }
            }

            input.endStructure(desc);
            // Input without "enabled" leaves bit 1 clear, and the constructor throws
            // MissingFieldException("enabled") even if "geo" was read.
            return new ModulesConfig.Cellular(seenMask, enabled, geoFence, null);
         }

         @Override
         public void serialize(Encoder encoder, ModulesConfig.Cellular value) {
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            ModulesConfig.Cellular.writeSelf(value, output, desc);
            output.endStructure(desc);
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
    * Two required flags under keys "cut" and "fh", both encoded through BoolIntSerializer.
    */
   @Serializable
   public static final class DigitalFence {
      public static final ModulesConfig.DigitalFence.Companion Companion = new ModulesConfig.DigitalFence.Companion(null);
      public final boolean enabledWhileCutting;
      public final boolean fastHoming;

      public static final void writeSelf(ModulesConfig.DigitalFence self, CompositeEncoder output, SerialDescriptor serialDesc) {
         // One serializer reference is reused for both elements, which are always written in index
         // order, 0 then 1.
         BoolIntSerializer boolSerializer = BoolIntSerializer.INSTANCE;
         output.encodeSerializableElement(serialDesc, 0, boolSerializer, self.enabledWhileCutting);
         output.encodeSerializableElement(serialDesc, 1, boolSerializer, self.fastHoming);
      }

      // Used by the serializer; both fields are required.
      public DigitalFence(int seenMask, boolean enabledWhileCutting, boolean fastHoming, SerializationConstructorMarker marker) {
         if ((seenMask & 1) != 0) {
            this.enabledWhileCutting = enabledWhileCutting;
         } else {
            throw new MissingFieldException("cut");
         }

         if ((seenMask & 2) != 0) {
            this.fastHoming = fastHoming;
         } else {
            throw new MissingFieldException("fh");
         }

      }

      @Override
      public boolean equals(Object other) {
         if (this != other) {
            if (other instanceof ModulesConfig.DigitalFence) {
               ModulesConfig.DigitalFence digitalFence = (ModulesConfig.DigitalFence)other;
               // Equal only when both flags match; there are no nullable fields here.
               if (this.enabledWhileCutting != digitalFence.enabledWhileCutting || this.fastHoming != digitalFence.fastHoming) {
                  return false;
               }
            } else {
               return false;
            }
         }

         return true;
      }

      @Override
      public int hashCode() {
         int cuttingHash = this.enabledWhileCutting ? 1 : 0;
         int homingHash = this.fastHoming ? 1 : 0;
         // Example: cutting true and fast homing false gives 1*31+0 = 31, so the four flag
         // combinations hash to 0, 1, 31 and 32.
         return cuttingHash * 31 + homingHash;
      }

      @Override
      public String toString() {
         return "DigitalFence(enabledWhileCutting=" + this.enabledWhileCutting + ", fastHoming=" + this.fastHoming + ")";
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }
      }

      public static final class Serializer implements GeneratedSerializer<ModulesConfig.DigitalFence> {
         public static final ModulesConfig.DigitalFence.Serializer INSTANCE = new ModulesConfig.DigitalFence.Serializer();
         public static final SerialDescriptor descriptor;

         static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesConfig.DigitalFence", INSTANCE, 2);
            // Both keys are flagged not optional, matching the MissingFieldException checks in the
            // mask constructor.
            serialDescriptor.addElement("cut", false);
            serialDescriptor.addElement("fh", false);
            descriptor = serialDescriptor;
         }

         @Override
         public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
         }

         @Override
         public SerialDescriptor getDescriptor() {
            return descriptor;
         }

         @Override
         public KSerializer<?>[] childSerializers() {
            // The same instance fills both slots, matching descriptor indices 0 and 1.
            KSerializer<?> boolSerializer = BoolIntSerializer.INSTANCE;
            KSerializer<?>[] serializers = new KSerializer[]{boolSerializer, boolSerializer};
            return serializers;
         }

         @Override
         public ModulesConfig.DigitalFence deserialize(Decoder decoder) {
            boolean enabledWhileCutting;
            boolean fastHoming;
            int seenMask;
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean sequential = input.decodeSequentially();
            if (sequential) {
               BoolIntSerializer boolSerializer = BoolIntSerializer.INSTANCE;
               // FALSE is only the previous value passed to each sequential decode; the actual
               // flags come from the input.
               Boolean defaultValue = Boolean.FALSE;
               enabledWhileCutting = input.decodeSerializableElement(desc, 0, boolSerializer, defaultValue).booleanValue();
               fastHoming = input.decodeSerializableElement(desc, 1, boolSerializer, defaultValue).booleanValue();
               seenMask = Integer.MAX_VALUE;
            } else {
               enabledWhileCutting = false;
               fastHoming = false;
               seenMask = 0;
               boolean reading = true;

               while (reading) {
                  int index = input.decodeElementIndex(desc);
                  if (index != -1) {
                     if (index != 0) {
                        if (index != 1) {
                           // Only indices 0 and 1 are declared, so any other index throws
                           // UnknownFieldException.
                           throw new UnknownFieldException(index);
                        }

                        fastHoming = input.decodeSerializableElement(desc, 1, BoolIntSerializer.INSTANCE, fastHoming).booleanValue();
                        seenMask |= 2;
                     } else {
                        enabledWhileCutting = input.decodeSerializableElement(desc, 0, BoolIntSerializer.INSTANCE, enabledWhileCutting).booleanValue();
                        seenMask |= 1;
                     }
                  } else {
                     reading = false;
                  }
               }
            }

            input.endStructure(desc);
            // If either key is absent, its bit stays clear and the constructor throws; "cut" is
            // checked first, so with both missing only "cut" is reported.
            return new ModulesConfig.DigitalFence(seenMask, enabledWhileCutting, fastHoming, null);
         }

         @Override
         public void serialize(Encoder encoder, ModulesConfig.DigitalFence value) {
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            ModulesConfig.DigitalFence.writeSelf(value, output, desc);
            output.endStructure(desc);
         }
      }
   }

   /**
    * A single required integer under key "h".
    */
   @Serializable
   public static final class HeightAdjustment {
      public static final ModulesConfig.HeightAdjustment.Companion Companion = new ModulesConfig.HeightAdjustment.Companion(null);
      public final int height;

      public static final void writeSelf(ModulesConfig.HeightAdjustment self, CompositeEncoder output, SerialDescriptor serialDesc) {
         // Written with encodeIntElement directly rather than through a serializer object, so
         // decoding must read index 0 with decodeIntElement to stay symmetric.
         output.encodeIntElement(serialDesc, 0, self.height);
      }

      // Used by the serializer; the height is required.
      public HeightAdjustment(int seenMask, int height, SerializationConstructorMarker marker) {
         if ((seenMask & 1) != 0) {
            this.height = height;
         } else {
            throw new MissingFieldException("h");
         }

      }

      @Override
      public boolean equals(Object other) {
         if (this != other) {
            if (other instanceof ModulesConfig.HeightAdjustment) {
               ModulesConfig.HeightAdjustment heightAdjustment = (ModulesConfig.HeightAdjustment)other;
               if (this.height != heightAdjustment.height) {
                  return false;
               }
            } else {
               return false;
            }
         }

         return true;
      }

      @Override
      public int hashCode() {
         // The height itself is the hash; for example, height 40 hashes to 40, and equal heights
         // always give equal hashes.
         return this.height;
      }

      @Override
      public String toString() {
         return "HeightAdjustment(height=" + this.height + ")";
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }
      }

      public static final class Serializer implements GeneratedSerializer<ModulesConfig.HeightAdjustment> {
         public static final ModulesConfig.HeightAdjustment.Serializer INSTANCE = new ModulesConfig.HeightAdjustment.Serializer();
         public static final SerialDescriptor descriptor;

         static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesConfig.HeightAdjustment", INSTANCE, 1);
            serialDescriptor.addElement("h", false);
            descriptor = serialDescriptor;
         }

         @Override
         public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
         }

         @Override
         public SerialDescriptor getDescriptor() {
            return descriptor;
         }

         @Override
         public KSerializer<?>[] childSerializers() {
            // Lists IntSerializer for index 0, matching the int element calls used in writeSelf
            // and deserialize.
            KSerializer<?>[] serializers = new KSerializer[]{IntSerializer.INSTANCE};
            return serializers;
         }

         @Override
         public ModulesConfig.HeightAdjustment deserialize(Decoder decoder) {
            int height;
            int seenMask;
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean sequential = input.decodeSequentially();
            if (sequential) {
               // The sequential path reads index 0 directly and sets every mask bit, so the
               // required "h" check always passes there.
               height = input.decodeIntElement(desc, 0);
               seenMask = Integer.MAX_VALUE;
            } else {
               height = 0;
               seenMask = 0;
               boolean reading = true;

               while (reading) {
                  int index = input.decodeElementIndex(desc);
                  if (index != -1) {
                     if (index != 0) {
                        // Only "h" is declared, so any index other than 0 throws
                        // UnknownFieldException.
                        throw new UnknownFieldException(index);
                     }

                     // A repeated "h" key simply overwrites height, and bit 1 stays set.
                     height = input.decodeIntElement(desc, 0);
                     seenMask |= 1;
                  } else {
                     reading = false;
                  }
               }
            }

            input.endStructure(desc);
            // Input with no "h" leaves the mask at 0, and the constructor throws
            // MissingFieldException("h").
            return new ModulesConfig.HeightAdjustment(seenMask, height, null);
         }

         @Override
         public void serialize(Encoder encoder, ModulesConfig.HeightAdjustment value) {
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            ModulesConfig.HeightAdjustment.writeSelf(value, output, desc);
            output.endStructure(desc);
         }
      }
   }

   /**
    * A single required flag under key "enabled", the same key name that Cellular uses for its own
    * flag.
    */
   @Serializable
   public static final class Ultrasonic {
      public static final ModulesConfig.Ultrasonic.Companion Companion = new ModulesConfig.Ultrasonic.Companion(null);
      public final boolean enabled;

      public static final void writeSelf(ModulesConfig.Ultrasonic self, CompositeEncoder output, SerialDescriptor serialDesc) {
         // Always written, through BoolIntSerializer as element 0.
         output.encodeSerializableElement(serialDesc, 0, BoolIntSerializer.INSTANCE, self.enabled);
      }

      // Used by the serializer; "enabled" is required.
      public Ultrasonic(int seenMask, boolean enabled, SerializationConstructorMarker marker) {
         if ((seenMask & 1) != 0) {
            this.enabled = enabled;
         } else {
            throw new MissingFieldException("enabled");
         }

      }

      @Override
      public boolean equals(Object other) {
         if (this != other) {
            if (other instanceof ModulesConfig.Ultrasonic) {
               ModulesConfig.Ultrasonic ultrasonic = (ModulesConfig.Ultrasonic)other;
               if (this.enabled != ultrasonic.enabled) {
                  return false;
               }
            } else {
               return false;
            }
         }

         return true;
      }

      @Override
      public int hashCode() {
         // true hashes to 1 and false to 0.
         return this.enabled ? 1 : 0;
      }

      @Override
      public String toString() {
         return "Ultrasonic(enabled=" + this.enabled + ")";
      }

      public static final class Companion {
         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }
      }

      public static final class Serializer implements GeneratedSerializer<ModulesConfig.Ultrasonic> {
         public static final ModulesConfig.Ultrasonic.Serializer INSTANCE = new ModulesConfig.Ultrasonic.Serializer();
         public static final SerialDescriptor descriptor;

         static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesConfig.Ultrasonic", INSTANCE, 1);
            serialDescriptor.addElement("enabled", false);
            descriptor = serialDescriptor;
         }

         @Override
         public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
         }

         @Override
         public SerialDescriptor getDescriptor() {
            return descriptor;
         }

         @Override
         public KSerializer<?>[] childSerializers() {
            KSerializer<?>[] serializers = new KSerializer[]{BoolIntSerializer.INSTANCE};
            return serializers;
         }

         @Override
         public ModulesConfig.Ultrasonic deserialize(Decoder decoder) {
            boolean enabled;
            int seenMask;
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean sequential = input.decodeSequentially();
            if (sequential) {
               // Boolean.FALSE is only the previous value for the sequential decode; the flag read
               // from the input is what gets stored.
               enabled = input.decodeSerializableElement(desc, 0, BoolIntSerializer.INSTANCE, Boolean.FALSE).booleanValue();
               seenMask = Integer.MAX_VALUE;
            } else {
               enabled = false;
               seenMask = 0;
               boolean reading = true;

               while (reading) {
                  int index = input.decodeElementIndex(desc);
                  if (index != -1) {
                     if (index != 0) {
                        // Any index other than 0 throws UnknownFieldException, since only
                        // "enabled" is declared.
                        throw new UnknownFieldException(index);
                     }

                     enabled = input.decodeSerializableElement(desc, 0, BoolIntSerializer.INSTANCE, enabled).booleanValue();
                     seenMask |= 1;
                  } else {
                     reading = false;
                  }
               }
            }

            input.endStructure(desc);
            // Without "enabled", bit 1 stays clear and the constructor throws
            // MissingFieldException("enabled").
            return new ModulesConfig.Ultrasonic(seenMask, enabled, null);
         }

         @Override
         public void serialize(Encoder encoder, ModulesConfig.Ultrasonic value) {
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            ModulesConfig.Ultrasonic.writeSelf(value, output, desc);
            output.endStructure(desc);
         }
      }
   }

   public static final class Serializer implements GeneratedSerializer<ModulesConfig> {
      public static final ModulesConfig.Serializer INSTANCE = new ModulesConfig.Serializer();
      public static final SerialDescriptor descriptor;

      static {
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.command.payloads.ModulesConfig", INSTANCE, 4);
         // All four keys are flagged optional; the index order "4G", "DF", "EA", "US" maps to
         // cellular, digitalFence, heightAdjustment and ultrasonic, and to mask bits 1, 2, 4 and
         // 8.
         serialDescriptor.addElement("4G", true);
         serialDescriptor.addElement("DF", true);
         serialDescriptor.addElement("EA", true);
         serialDescriptor.addElement("US", true);
         descriptor = serialDescriptor;
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public KSerializer<?>[] childSerializers() {
         // Each section serializer is wrapped with getNullable, matching the nullable element
         // calls and the null sections.
         KSerializer<?>[] serializers = new KSerializer[]{BuiltinSerializersKt.getNullable(Cellular.Serializer.INSTANCE), BuiltinSerializersKt.getNullable(DigitalFence.Serializer.INSTANCE), BuiltinSerializersKt.getNullable(HeightAdjustment.Serializer.INSTANCE), BuiltinSerializersKt.getNullable(Ultrasonic.Serializer.INSTANCE)};
         return serializers;
      }

      @Override
      public ModulesConfig deserialize(Decoder decoder) {
         ModulesConfig.Cellular cellular;
         ModulesConfig.DigitalFence digitalFence;
         ModulesConfig.HeightAdjustment heightAdjustment;
         ModulesConfig.Ultrasonic ultrasonic;
         int seenMask;
         SerialDescriptor desc = descriptor;
         CompositeDecoder input = decoder.beginStructure(desc);
         boolean sequential = input.decodeSequentially();
         // In sequential mode each section is read in index order, and Integer.MAX_VALUE marks all
         // of them as seen.
         if (sequential) {
            cellular = input.decodeNullableSerializableElement(desc, 0, Cellular.Serializer.INSTANCE, null);
            digitalFence = input.decodeNullableSerializableElement(desc, 1, DigitalFence.Serializer.INSTANCE, null);
            heightAdjustment = input.decodeNullableSerializableElement(desc, 2, HeightAdjustment.Serializer.INSTANCE, null);
            ultrasonic = input.decodeNullableSerializableElement(desc, 3, Ultrasonic.Serializer.INSTANCE, null);
            seenMask = Integer.MAX_VALUE;
         } else {
            cellular = null;
            digitalFence = null;
            heightAdjustment = null;
            ultrasonic = null;
            seenMask = 0;
            boolean reading = true;

            while (reading) {
               // Indices are dispatched by nested comparisons: 0 is cellular, 1 digitalFence, 2
               // heightAdjustment and 3 ultrasonic, while -1 ends the loop and anything else
               // throws UnknownFieldException.
               int index = input.decodeElementIndex(desc);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        if (index != 2) {
                           if (index != 3) {
                              throw new UnknownFieldException(index);
                           }

                           ultrasonic = input.decodeNullableSerializableElement(desc, 3, Ultrasonic.Serializer.INSTANCE, ultrasonic);
                           seenMask |= 8;
                        } else {
                           heightAdjustment = input.decodeNullableSerializableElement(desc, 2, HeightAdjustment.Serializer.INSTANCE, heightAdjustment);
                           seenMask |= 4;
                        }
                     } else {
                        digitalFence = input.decodeNullableSerializableElement(desc, 1, DigitalFence.Serializer.INSTANCE, digitalFence);
                        seenMask |= 2;
                     }
                  } else {
                     // Decoding a section recurses into its own serializer, so a section that
                     // lacks one of its required keys throws from inside this call before the
                     // outer object is built.
                     cellular = input.decodeNullableSerializableElement(desc, 0, Cellular.Serializer.INSTANCE, cellular);
                     seenMask |= 1;
                  }
               } else {
                  reading = false;
               }
            }
         }

         input.endStructure(desc);
         // Example: input with only "DF" and "US" leaves the mask at 2|8 = 10, so the mask
         // constructor sets cellular and heightAdjustment to null.
         return new ModulesConfig(seenMask, cellular, digitalFence, heightAdjustment, ultrasonic, null);
      }

      @Override
      public void serialize(Encoder encoder, ModulesConfig value) {
         SerialDescriptor desc = descriptor;
         CompositeEncoder output = encoder.beginStructure(desc);
         // writeSelf decides per section whether to write it, so this method only supplies the
         // structure around it.
         ModulesConfig.writeSelf(value, output, desc);
         output.endStructure(desc);
      }
   }
}
