package util;

/** Stand-in: media3's Util under a renamed package, handing on to media3's. */
public final class Util {
    private Util() {
    }

    /** numerator / denominator rounded up. */
    public static int divide(int numerator, int denominator) {
        return androidx.media3.common.util.Util.ceilDivide(numerator, denominator);
    }
}
