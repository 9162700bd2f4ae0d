package cb;

import androidx.media3.common.util.Util;

/** Stand-in: the player's Util under an obfuscated name; j is Util.constrainValue. */
public final class a0_2 {
    private a0_2() {
    }

    public static long j(long value, long min, long max) {
        return Util.constrainValue(value, min, max);
    }
}
