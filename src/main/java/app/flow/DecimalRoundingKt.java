/*
 * Truncates a double toward zero at a given number of decimal places, after first rounding it to
 * the precision of a MathContext.
 */
package app.flow;

import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public final class DecimalRoundingKt {

    /**
     * Rounds a decimal fractional number down to the given scale, using the given math context.
     */
    public static final double roundDown(double $this$roundDown, int scale, MathContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The constructor rounds to the context's precision first: with DECIMAL32, 1.99999999
        // becomes 2.000000, so scale 1 gives 2.0, while -2.789 at scale 1 gives -2.7.
        BigDecimal std = new BigDecimal($this$roundDown, context);
        return std.setScale(scale, RoundingMode.DOWN).doubleValue();
    }

    /**
     * Defaults: mask bit 1 sets scale 0, bit 2 sets DECIMAL32.
     */
    public static double roundDown$default(double $this$roundDown, int scale, MathContext context, int mask, Object marker) {
        if ((mask & 1) != 0) {
            scale = 0;
        }
        if ((mask & 2) != 0) {
            context = MathContext.DECIMAL32;
            Intrinsics.checkNotNullExpressionValue(context, "MathContext.DECIMAL32");
        }
        return roundDown($this$roundDown, scale, context);
    }
}
