/*
 * Serializes enum constants as strings through a parallel array of serial names, with an optional
 * fallback constant for unrecognised input. Position i in values pairs with position i in
 * valuesNames: deserialize maps a name to its index and returns that constant, and serialize maps
 * a constant back to its name. The descriptor marks the encoded form as a primitive string under
 * serialName.
 */
package app.flow;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import java.util.Arrays;

public class EnumSerializer<T extends Enum<T>> implements KSerializer<T> {

    public final String serialName;
    public final T[] values;
    public final String[] valuesNames;
    /**
     * Returned by deserialize in place of an unknown name; when null, unknown names throw.
     */
    public final T defaultValue;
    public final SerialDescriptor descriptor;

    public EnumSerializer(String serialName, T[] values, String[] valuesNames, T defaultValue) {
        Intrinsics.checkNotNullParameter(serialName, "serialName");
        Intrinsics.checkNotNullParameter(values, "values");
        Intrinsics.checkNotNullParameter(valuesNames, "valuesNames");
        this.serialName = serialName;
        this.values = values;
        this.valuesNames = valuesNames;
        this.defaultValue = defaultValue;
        this.descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING.INSTANCE);
        // The two arrays must have the same length and the names must be unique, or index lookups
        // would pair the wrong entries or be ambiguous; names ["a", "a"] make a set of size 1 and
        // throw.
        if (valuesNames.length != values.length) {
            throw new IllegalArgumentException("There must be exactly one serial name for every enum constant.".toString());
        } else if (ArraysKt.toSet(valuesNames).size() != valuesNames.length) {
            throw new IllegalArgumentException("There must be no duplicates of serial names.".toString());
        }
    }

    public EnumSerializer(String serialName, T[] values, String[] valuesNames) {
        this(serialName, values, valuesNames, null);
    }

    public EnumSerializer(String serialName, Enum[] values, String[] valuesNames, Enum defaultValue, int mask, DefaultConstructorMarker marker) {
        // Bit 8 of mask marks defaultValue as omitted, so it becomes null.
        this(serialName, (T[]) values, valuesNames, (T) ((mask & 8) != 0 ? null : defaultValue));
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public final T deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // The string is read outside the try, so decoder failures are not replaced by the default.
        String serialValue = decoder.decodeString();
        Enum result;
        try {
            // With values [A, B] and names ["a", "b"], "b" gives index 1 and returns B, while "c"
            // gives -1 and throws.
            int index = ArraysKt.indexOf(this.valuesNames, serialValue);
            if (index == -1) {
                throw new IllegalStateException((serialValue + " is not a valid serial value of " + this.serialName + ", choices are " + Arrays.toString(this.valuesNames)).toString());
            } else if (0 <= index && this.values.length > index) {
                result = this.values[index];
            } else {
                throw new IllegalStateException((index + " is not among valid " + this.serialName + " choices, choices size is " + this.values.length).toString());
            }
        } catch (IllegalStateException exception) {
            // Unknown values fall back to the default when one is set
            result = this.defaultValue;
            if (result == null) {
                throw exception;
            }
        }

        return (T) result;
    }

    @Override
    public final void serialize(Encoder encoder, T value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        // The constant is found by equals and the name at the same index is written; a constant
        // absent from values throws IllegalStateException.
        int index = ArraysKt.indexOf(this.values, value);
        if (index == -1) {
            throw new IllegalStateException((value + " is not a valid enum " + this.serialName + ", choices are " + Arrays.toString(this.values)).toString());
        } else {
            encoder.encodeString(this.valuesNames[index]);
        }
    }
}
