/*
 * Converts a ratio to a percentage clamped to 0–100, so y=5 and x=4 give 125, clamped to 100.
 */
package app.log;

public final class MathUtils {
    public static float percent(int y, int x) {
        if (x == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return clamp((float) y / (float) x * 100.0f);
    }

    public static float clamp(float num) {
        return num > 100.0f ? 100.0f : num < 0 ?  0 : num;
    }
}
