/*
 * Holds the mower's locally stored Bluetooth MAC address and converts it to and from a serialized
 * form through kotlinx.serialization. The companion hands out a single serializer. serialize opens
 * a structure and lets write$Self write the field. deserialize reads the one optional element,
 * records in a bit mask whether it appeared, and builds the object through the mask-taking
 * constructor. On both paths a missing or null address ends up as null.
 */
package app.mower;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class MowerLocalSettings
{
  /**
   * The single companion instance is created in the static block, and its serializer() is the way
   * callers obtain the serializer.
   */
  public static final Companion Companion;
  /**
   * May be null. Null is also the value when the address is omitted, and a null value is left out
   * of the encoded output unless the encoder asks for defaults.
   */
  public final String bluetoothMacAddress;

  static
  {
    Companion = new Companion(null);
  }

  public MowerLocalSettings()
  {
    // Passes mask 1, so bit 0 marks the address as defaulted and the field ends up null.
    this(null, 1, null);
  }
  public MowerLocalSettings(final String bluetoothMacAddress) {
    this.bluetoothMacAddress = bluetoothMacAddress;
  }

  // Used by the deserializer; bit 0 of seen tells whether the address was present.
  public MowerLocalSettings(final int seen, final String bluetoothMacAddress, final SerializationConstructorMarker marker) {
    // In sequential decoding seen is Integer.MAX_VALUE, so this bit is always set there and the
    // decoded value, possibly null, is kept.
    if ((seen & 1) != 0) {
      this.bluetoothMacAddress = bluetoothMacAddress;
    } else {
      this.bluetoothMacAddress = null;
    }
  }

  /**
   * Bit 0 of mask replaces the given address with null. For example, mask 1 with an address still
   * yields null, while mask 0 keeps the address.
   */
  public MowerLocalSettings(final String bluetoothMacAddress, final int mask, final DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : bluetoothMacAddress);
  }

  /**
   * Writes the single field into a structure that is already open. The caller must call
   * beginStructure before and endStructure after, as serialize does.
   */
  public static final void write$Self(final MowerLocalSettings self, final CompositeEncoder output, final SerialDescriptor serialDesc) {
    Intrinsics.checkNotNullParameter(self, "self");
    Intrinsics.checkNotNullParameter(output, "output");
    Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
    // A null address is skipped unless shouldEncodeElementDefault says defaults must be written. A
    // non-null address is always written at index 0.
    if (!Intrinsics.areEqual(self.bluetoothMacAddress, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
      output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.bluetoothMacAddress);
    }
  }

  public final String getBluetoothMacAddress() {
    return this.bluetoothMacAddress;
  }

  /**
   * Two settings are equal when their addresses are equal, and two null addresses count as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this != o)
    {
      if (o instanceof MowerLocalSettings)
      {
        MowerLocalSettings mowerLocalSettings = (MowerLocalSettings) o;
        if (Intrinsics.areEqual(this.bluetoothMacAddress, mowerLocalSettings.bluetoothMacAddress))
          return true;
      }
    }
    else
      return true;
    return false;
  }

  @Override
  public int hashCode() {
    // Consistent with equals: a null address hashes to 0, otherwise the string's own hash is used.
    String s = this.bluetoothMacAddress;
    int hashCode2;

    if (s != null) {
      hashCode2 = s.hashCode();
    } else {
      hashCode2 = 0;
    }
    return hashCode2;
  }

  @Override
  public String toString()
  {
    return "MowerLocalSettings(bluetoothMacAddress=" + this.bluetoothMacAddress + ")";
  }

  public static final class Companion
  {
    public Companion()
    {
    }

    public Companion(final DefaultConstructorMarker marker)
    {
      this();
    }

    /**
     * Returns the shared serializer instance, so every call yields the same object.
     */
    public final KSerializer<MowerLocalSettings> serializer()
    {
      return MowerLocalSettings.MowerLocalSettingsSerializer.INSTANCE;
    }
  }

  public static final class MowerLocalSettingsSerializer implements GeneratedSerializer<MowerLocalSettings>
  {
    /**
     * This field is initialized before the static block below runs, so the descriptor receives a
     * non-null INSTANCE.
     */
    public static final MowerLocalSettingsSerializer INSTANCE = new MowerLocalSettingsSerializer();
    public static final SerialDescriptor descriptor;

    static
    {
      // The element count 1 must match the number of addElement calls that follow.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.MowerLocalSettings", INSTANCE, 1);
      // Marked optional, so input without this key decodes without error and leaves the address
      // null.
      serialDescriptor.addElement("bluetooth_mac", true);
      descriptor = serialDescriptor;
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers()
    {
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public SerialDescriptor getDescriptor()
    {
      return descriptor;
    }

    @Override
    public KSerializer<?>[] childSerializers()
    {
      // The element uses the nullable String serializer, so an explicit null in the input is
      // accepted.
      return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    @Override
    public MowerLocalSettings deserialize(final Decoder decoder)
    {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      SerialDescriptor serialDesc = descriptor;
      CompositeDecoder input = decoder.beginStructure(serialDesc);
      String bluetoothMacAddress;
      int seen;
      // When the decoder does not read sequentially, elements are fetched by index in a loop.
      // Otherwise element 0 is read directly.
      if (!input.decodeSequentially()) {
        bluetoothMacAddress = null;
        seen = 0;
        while (true) {
          int index = input.decodeElementIndex(serialDesc);
          // -1 is CompositeDecoder.DECODE_DONE, which marks the end of the structure.
          if (index == -1) {
            break;
          }
          // Only index 0 exists, and any other index aborts decoding with UnknownFieldException.
          if (index != 0) {
            throw new UnknownFieldException(index);
          }
          // The value read so far is passed as the previous value, and seen records that the key
          // appeared.
          bluetoothMacAddress = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, bluetoothMacAddress);
          seen |= 1;
        }
      } else {
        bluetoothMacAddress = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, null);
        // All bits are set because sequential decoding reads every element, so the address counts
        // as present.
        seen = Integer.MAX_VALUE;
      }
      input.endStructure(serialDesc);
      // endStructure runs first so the decoder finishes the structure. The null marker argument
      // only selects the mask-taking constructor.
      return new MowerLocalSettings(seen, bluetoothMacAddress, null);
    }

    @Override
    public void serialize(final Encoder encoder, final MowerLocalSettings value)
    {
      Intrinsics.checkNotNullParameter(encoder, "encoder");
      Intrinsics.checkNotNullParameter(value, "value");
      SerialDescriptor serialDesc = descriptor;
      CompositeEncoder output = encoder.beginStructure(serialDesc);
      // write$Self relies on the structure opened above and closed below.
      MowerLocalSettings.write$Self(value, output, serialDesc);
      output.endStructure(serialDesc);
    }
  }
}
