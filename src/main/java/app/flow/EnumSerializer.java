package app.flow;

import g.c0.l_2;
import g.i0.d.r;

import java.util.Arrays;

public class EnumSerializer<T extends Enum<T>> implements h.a.b_2<T> {

    public final String serialName;
    public final T[] values;
    public final String[] valuesNames;
    public final T defaultValue;
    public final h.a.n.f_2 descriptor;

    public EnumSerializer(String serialName, T[] values, String[] valuesNames, T defaultValue) {
        r.e(serialName, "serialName");
        r.e(values, "values");
        r.e(valuesNames, "valuesNames");
        this.serialName = serialName;
        this.values = values;
        this.valuesNames = valuesNames;
        this.defaultValue = defaultValue;
        this.descriptor = h.a.n.i_2.a(serialName, h.a.n.e_2.i_2.a);
        // Decoding and encoding map the two arrays by shared index, so their lengths must match.
        if (valuesNames.length != values.length) {
            throw new IllegalArgumentException("There must be exactly one serial name for every enum constant.".toString());
        } else if (l_2.v(valuesNames).size() != valuesNames.length) {
            throw new IllegalArgumentException("There must be no duplicates of serial names.".toString());
        }
    }

    public EnumSerializer(String serialName, Enum[] values, String[] valuesNames, Enum defaultValue, int mask, g.i0.d.j_2 marker) {
        // Bit 8 of the mask drops the default, so unknown names then throw.
        this(serialName, (T[]) values, valuesNames, (T) ((mask & 8) != 0 ? null : defaultValue));
    }

    @Override
    public h.a.n.f_2 a() {
        return this.descriptor;
    }

    @Override
    public final T d(h.a.o.e_2 decoder) {
        r.e(decoder, "decoder");
        String serialValue = decoder.C();
        Enum result;
        // Both failures below throw IllegalStateException, so a set default also covers unknown
        // names.
        try {
            int index = l_2.I(this.valuesNames, serialValue);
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
            // Without a default, the original error is rethrown, naming the bad value.
            if (result == null) {
                throw exception;
            }
        }

        return (T) result;
    }

    @Override
    public final void e(h.a.o.f_2 encoder, T value) {
        r.e(encoder, "encoder");
        r.e(value, "value");
        int index = l_2.I(this.values, value);
        if (index == -1) {
            throw new IllegalStateException((value + " is not a valid enum " + this.serialName + ", choices are " + Arrays.toString(this.values)).toString());
        } else {
            // The index is valid here because the constructor made both arrays the same length.
            encoder.C(this.valuesNames[index]);
        }
    }
}
