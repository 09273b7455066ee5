/*
 * Stand-in for android.util.FloatMath, which Android removed after API 22: only the member the
 * game calls.
 */
package android.util;

public final class FloatMath {
    private FloatMath() {
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }
}
